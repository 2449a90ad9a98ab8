/*
 * Mutable width and height pair with value equality; the no-argument constructor leaves both at 0.
 */
package unnamed;

public final class Size
{
  private int width;
  private int height;

  public Size()
  {
  }

  public Size(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public final void setWidth(int width)
  {
    this.width = width;
  }

  public final void setHeight(int height)
  {
    this.height = height;
  }

  public final int getWidth()
  {
    return width;
  }

  public final int getHeight()
  {
    return height;
  }

  public final String toString()
  {
    return "width = " + width + " height = " + height;
  }

  public final int hashCode()
  {
    // Example: width 2 and height 3 give (213 + 2) * 71 + 3 = 15268.
    return (213 + width) * 71 + height;
  }

  public final boolean equals(Object obj)
  {
    if(((Size)obj).width == width && ((Size)obj).height == height)
    {
      return true;
    }
    return false;
  }

}
