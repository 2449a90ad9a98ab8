/*
 * Keeps an owner component whose style drives painting, plus an optional form and delegate
 * supplied by the second constructor or setForm. paint first checks the delegate. If one is
 * present, it hands painting to the form. If not, it reads the owner's style, clips nothing, and
 * picks a fill from the style's image and background type. Resizing in the stretch mode writes
 * back into the style, so the style is shared state between successive paints.
 */
package unnamed;

/**
 * Paints a component's background from its arrow style: a gradient or a translucent fill when the
 * style has no image, otherwise the image stretched, tiled or placed by alignment.
 */
final class TileRenderer implements ResponseHandler {

    private FormHost form;

    /**
     * paint only tests this for null; when set, painting goes to form instead of the style.
     */
    private ResponseHandler delegate;
    private final Component owner;

    public TileRenderer(Component owner) {
        this.owner = owner;
    }

    public TileRenderer(Component owner, FormHost form,
                        ResponseHandler delegate) {
        this.owner = owner;
        this.form = form;
        this.delegate = delegate;
    }

    /**
     * Replaces the form that paint hands off to while a delegate is present.
     */
    public final void setForm(FormHost form) {
        this.form = form;

    }

    public final FormHost getForm() {
        return form;
    }

    public final void paint(GraphicsContext graphics,
                                 Bounds clientArea) {

        ChartModel image;
        int w;
        int h;
        int x;
        int y;
        int sx;
        int sy;
        int sw;
        int sh;
        ArrowStyle style;

        // With a delegate set, only the form (if any) paints and the style is not
        // consulted at all.
        if (delegate != null) {
            if (form != null) {
                form.paint(graphics);
            }
            return;
        }
        style = owner.getStyle();
        sx = clientArea.getX();
        sy = clientArea.getY();
        sw = clientArea.getSize().getWidth();
        sh = clientArea.getSize().getHeight();

        // A zero or negative width or height paints nothing.
        if (sw <= 0 || sh <= 0) {
            return;
        }
        // Without an image, modes 6 to 8 draw a linear or radial gradient; every other mode falls back
        // to a background-colour fill with the style transparency.
        if ((image = style.getImage()) == null) {

            int mode = style.getBackgroundType();

            // Values below 6 skip the switch and use the plain fill; the switch's default covers 9
            // and above.
            if (mode >= 6) {
                switch (style.getBackgroundType()) {
                    case 6:
                        // Modes 6 and 7 differ only in the last flag passed to fillLinearGradient.
                        graphics.fillLinearGradient(
                                style.getGradientStart(),
                                style.getGradientEnd(), sx, sy,
                                sw, sh, false);
                        break;

                    case 7:
                        graphics.fillLinearGradient(
                                style.getGradientStart(),
                                style.getGradientEnd(), sx, sy,
                                sw, sh, true);
                        break;

                    case 8:
                        graphics.fillRadialGradient(
                                style.getGradientStart(),
                                style.getGradientEnd(), sx, sy,
                                sw, sh,
                                style.getGradientX(),
                                style.getGradientY(),
                                style.getGradientSize());
                        break;

                    default:
                        graphics.setColor(style.getBgColor());
                        graphics.fillRect(sx, sy, sw, sh,
                                style.getBgAlpha());
                }

            } else {
                graphics.setColor(style.getBgColor());
                graphics.fillRect(sx, sy, sw, sh,
                        style.getBgAlpha());
            }

        } else {
            int iw = image.getWidth();
            int ih = image.getHeight();
            // With an image set, background types outside 1 to 5 draw nothing.
            switch (style.getBackgroundType()) {
                case 1:
                    // Stretch mode: when the sizes differ, the resized copy replaces the style's
                    // image, so later paints at the same size skip resizing; the draw then reads
                    // the stored image back.
                    if (iw != sw || ih != sh) {
                        style.setImage(
                                image.resize(sw, sh), true);
                    }
                    graphics.drawImage(style.getImage(), sx, sy);
                    break;

                case 2:
                    // Tiles from the area's top-left in steps of the image size, and the <= bound
                    // can add a tile past the edge; e.g. sw 100 and iw 40 draw at x offsets 0, 40
                    // and 80.
                    for (w = 0; w <= sw; w += iw) {
                        for (h = 0; h <= sh; h += ih) {
                            graphics.drawImage(style.getImage(),
                                    sx + w, sy + h);
                        }
                    }
                    break;

                case 3:
                    // Repeats the image down the left edge only.
                    for (h = 0; h <= sh; h += ih) {
                        graphics.drawImage(style.getImage(),
                                sx, sy + h);
                    }
                    break;

                case 4:
                    // Repeats the image along the top edge only.
                    for (w = 0; w <= sw; w += iw) {
                        graphics.drawImage(style.getImage(),
                                sx + w, sy);
                    }
                    break;

                case 5: {
                    // Codes -95 to -91 place the image top-right, bottom-right, middle-left,
                    // middle-right and centre. For example, -91 with sw 100 and iw 40 gives x = sx
                    // + 30. Any other code returns without drawing.
                    switch (style.getAlignment()) {
                        case -95:
                            x = sx + sw - iw;
                            y = sy;
                            break;
                        case -94:
                            x = sx + sw - iw;
                            y = sy + (sh - ih);
                            break;
                        case -93:
                            x = sx;
                            y = sy + (sh / 2 - ih / 2);
                            break;
                        case -92:
                            x = sx + sw - iw;
                            y = sy + (sh / 2 - ih / 2);
                            break;
                        case -91:
                            x = sx + (sw / 2 - iw / 2);
                            y = sy + (sh / 2 - ih / 2);
                            break;
                        default:
                            return;
                    }
                    graphics.drawImage(style.getImage(), x, y);
                    break;
                }
            }
        }
    }
}
