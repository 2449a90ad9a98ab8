package unnamed;

import java.util.Vector;

/**
 * One frame of an AnimatedImage: its start time, the key frame's palette indexes and the rows that
 * changed since that key frame.
 */
final class Frame {
	private final int startTime;
	private final byte[] keyFrame;
	private int[] rowNumbers;
	private byte[][] rows;
	private final boolean flag;
	int top;
	int bottom;

	/**
	 * A key frame.
	 */
	Frame(int startTime, byte[] keyFrame) {
		this.startTime = startTime;
		this.keyFrame = keyFrame;
		this.flag = false;
		this.top = 0;
		this.bottom = Integer.MAX_VALUE;
	}

	/**
	 * A delta frame. The vectors (Integer row numbers, byte[] rows) are copied, since the caller
	 * reuses them.
	 */
	Frame(int startTime, byte[] keyFrame, Vector rowNumbers, Vector rowData, boolean flag) {
		this.startTime = startTime;
		this.keyFrame = keyFrame;
		this.flag = flag;
		int count = rowNumbers.size();
		this.rowNumbers = new int[count];
		this.rows = new byte[count][];
		this.top = Integer.MAX_VALUE;
		this.bottom = 0;
		for (int i = 0; i < count; i++) {
			int row = ((Integer) rowNumbers.elementAt(i)).intValue();
			this.rowNumbers[i] = row;
			this.rows[i] = (byte[]) rowData.elementAt(i);
			this.top = Math.min(this.top, row);
			this.bottom = Math.max(this.bottom, row + 1);
		}
		if (count == 0) {
			this.top = 0;
		}
	}

	/**
	 * A scaled copy of source: target row y comes from source row (yStep / 2 + y * yStep) >> 16,
	 * changed rows are scaled horizontally with xStep to width bytes.
	 */
	Frame(int startTime, byte[] scaledKeyFrame, Frame source, int xStep, int yStep, int width, int height) {
		this.startTime = startTime;
		this.keyFrame = scaledKeyFrame;
		this.flag = source.flag;
		Vector numbers = new Vector();
		Vector data = new Vector();
		this.top = Integer.MAX_VALUE;
		this.bottom = 0;
		if (source.rowNumbers == null) {
			this.top = 0;
			this.bottom = Integer.MAX_VALUE;
			return;
		}
		for (int y = 0; y < height; y++) {
			byte[] sourceRow = rowIndexes(source, (yStep / 2 + y * yStep) >> 16);
			if (sourceRow != null) {
				byte[] row = new byte[width];
				int xPos = xStep / 2;
				for (int x = 0; x < width; x++, xPos += xStep) {
					row[x] = sourceRow[Math.min(sourceRow.length - 1, xPos >> 16)];
				}
				numbers.addElement(new Integer(y));
				data.addElement(row);
				this.top = Math.min(this.top, y);
				this.bottom = Math.max(this.bottom, y + 1);
			}
		}
		int count = numbers.size();
		this.rowNumbers = new int[count];
		this.rows = new byte[count][];
		for (int i = 0; i < count; i++) {
			this.rowNumbers[i] = ((Integer) numbers.elementAt(i)).intValue();
			this.rows[i] = (byte[]) data.elementAt(i);
		}
		if (count == 0) {
			this.top = 0;
		}
	}

	int getStartTime() {
		return startTime;
	}

	static byte[] indexesOf(Frame frame) {
		return frame.keyFrame;
	}

	/**
	 * The changed row's indexes, or null when the row is the key frame's.
	 */
	static byte[] rowIndexes(Frame frame, int row) {
		if (frame.rowNumbers == null) {
			return null;
		}
		for (int i = 0; i < frame.rowNumbers.length; i++) {
			if (frame.rowNumbers[i] == row) {
				return frame.rows[i];
			}
		}
		return null;
	}
}
