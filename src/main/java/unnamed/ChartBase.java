/*
 * Draws a price chart onto a GraphicsContext. The constructor sizes the plot area from the canvas
 * size minus the paddings, picks which date labels fit along the x axis, lays out six evenly
 * spaced value rows on the y axis, and can set up a VolumeChartRenderer below the grid. paint
 * fills the background and draws the labels, grid lines and frame, then hands off to the volume
 * renderer. drawOhlcBar, drawCandle, drawBars and drawLineSegment take pixel offsets measured from
 * the grid's bottom-left corner. Setters change layout or colour state and mark the ChartBuilder
 * dirty; setRange, setGridWidth and setGridHeight redo the layout that depends on the changed
 * value.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class ChartBase {

	/**
	 * Created on the first paint and reused after that. layoutLabels runs earlier, so the label
	 * widths it measures use whatever font the graphics held at that time.
	 */
	private ColorSpec labelFont;
	/**
	 * Screen x offsets of the middle x labels, counted from the grid's left edge. The first and
	 * last entries stay 0 because paint places those two labels itself.
	 */
	private int[] xLabelPositions;
	/**
	 * Screen y of the six value rows, bottom row first; filled by conformYCoordinates.
	 */
	private int[] yAxisPositions;
	private String[] xLabels;
	private String[] yLabels;
	private int xLabelStyle;
	private int yLabelStyle;
	private int horizontalAxisColor;
	private int verticalAxisColor;
	private int xGridColor;
	private int yGridColor;
	private int[] backgroundColors;
	private int[] borderColors;
	private int leftPadding;
	private int rightPadding;
	private int topPadding;
	private int bottomPadding;
	private int tickSize;
	private int axisColor;
	private int labelColor;
	private int upColor;
	private int downColor;
	private int lineColor;

	private int lineStyle;
	private boolean drawFrame;
	private int gridWidth;
	private int gridHeight;
	private int[] gridColors;
	private int labelPadding;
	private ChartBuilder canvasHolder;
	private GraphicsContext graphics;
	/**
	 * Width of the first date label plus labelPadding on both sides; it serves as the spacing
	 * between x labels.
	 */
	private int xLabelWidth;
	/**
	 * Value 5 keeps the volume area outside the grid at the fixed volumeHeight. Any other value
	 * takes a quarter of the grid for volume and makes the solid background fill taller by
	 * volumeHeight.
	 */
	private int chartMode;
	private int volumeHeight;
	private VolumeChartRenderer volumeRenderer;
	private double minValue;
	private double maxValue;
	/**
	 * Full list of date strings; only a sample of them ends up in xLabels.
	 */
	private String[] dateLabels;
	
	/**
	 * The style defaults are set before init because init reads the paddings, chartMode,
	 * yLabelStyle and volumeHeight to size the grid and the volume area.
	 */
	ChartBase(ChartBuilder builder, GraphicsContext g,double min,double max,String[] labels,boolean withVolume){
		xLabelStyle = 4;
		yLabelStyle = 2;
		horizontalAxisColor = 0x000000;
		verticalAxisColor = 0x000000;
		xGridColor = 0xf2f2f2;
		yGridColor = 0xf2f2f2;
		backgroundColors = new int[]{0x363636,0x171717};
		borderColors = new int[]{ 0xffffff, 0xffffff };
		leftPadding = 15;
		rightPadding = 35;
		topPadding = 0;
		bottomPadding = 20;
		tickSize = 4;
		axisColor = 0x751212;
		labelColor = 0x751212;
		upColor = 0x12af12;
		downColor = 0xaf1212;
		lineColor = 0x848484;
		lineStyle = 3;
		drawFrame = false;
		gridColors = new int[]{0xeeeeee,0xeeeeee};
		labelPadding = 3;
		chartMode = 5;
		volumeHeight = 150;
		init(builder,g,min,max,labels,withVolume);
	}

	ChartBase(ChartBuilder builder, GraphicsContext g,double min,double max,String[] labels,boolean withVolume,int tic){
		xLabelStyle = 4;
		yLabelStyle = 2;
		horizontalAxisColor = 0x000000;
		verticalAxisColor = 0x000000;
		xGridColor = 0xf2f2f2;
		yGridColor = 0xf2f2f2;
		backgroundColors = new int[]{0x363636,0x171717};
		borderColors = new int[]{ 0xffffff, 0xffffff };
		leftPadding = 15;
		rightPadding = 35;
		topPadding = 0;
		bottomPadding = 20;
		tickSize = 4;
		axisColor = 0x751212;
		labelColor = 0x751212;
		upColor = 0x12af12;
		downColor = 0xaf1212;
		lineColor = 0x848484;
		lineStyle = 3;
		drawFrame = false;
		gridColors = new int[]{0xeeeeee,0xeeeeee};
		labelPadding = 3;
		chartMode = 5;
		volumeHeight = 150;
		init(builder,g,min,max,labels,withVolume);
	}
	
	
	/**
	 * Sizes the plot area from the canvas. With the default paddings on a 240×320 canvas,
	 * gridWidth is 240-15-35 = 190 and gridHeight is 320-0-20 = 300. The field assignments below
	 * must come before layoutLabels and conformYCoordinates, which read dateLabels, the label
	 * arrays and the min and max values.
	 */
	private void init(ChartBuilder builder, GraphicsContext g,double min,double max,String[] labels,boolean withVolume){
		this.graphics = g;
		this.canvasHolder = builder;
		this.gridWidth = canvasHolder.getWidth() - leftPadding - rightPadding;
		if(withVolume){

			// In mode 5 the grid keeps its full height, and the volume renderer starts at the grid
			// bottom with the fixed volumeHeight. The last argument is 2 when y labels use style 1
			// (drawn left of the grid) and 1 otherwise.
			if(this.chartMode == 5){
				this.gridHeight = canvasHolder.getHeight() - topPadding - bottomPadding;
				if((this.yLabelStyle == 1)){
					this.volumeRenderer = new VolumeChartRenderer(this,this.volumeHeight,this.gridHeight + topPadding,2);
				}else{
					this.volumeRenderer = new VolumeChartRenderer(this,this.volumeHeight,this.gridHeight + topPadding,1);
				}
			}else{
				// Other modes take a quarter of the grid for volume: a 300 px grid gives
				// volumeHeight 75 and leaves gridHeight at 225. The renderer's offset is computed
				// before that subtraction.
				this.gridHeight = canvasHolder.getHeight() - topPadding  - bottomPadding;
				this.volumeHeight = this.gridHeight/4;
				this.volumeRenderer = new VolumeChartRenderer(this,this.volumeHeight,this.gridHeight + topPadding + bottomPadding,yLabelStyle);
				this.gridHeight-=volumeHeight;
			}
		}else{
			this.gridHeight = canvasHolder.getHeight() - topPadding  - bottomPadding;
			
		}
		this.dateLabels = labels;
		this.layoutLabels();
		// The six rows are fixed here and in conformYCoordinates, and both arrays must exist
		// before it runs. Because the arrays are fresh, yLabels starts out all null.
		this.yAxisPositions = new int[6];
		this.yLabels = new String[6];
		
		this.minValue = min;
		this.maxValue = max;
		this.conformYCoordinates();
	}
	
	/**
	 * Picks evenly spaced date labels that fit the grid. For example, gridWidth 190 and a first
	 * label 40 px wide give xLabelWidth 46 and parts 190/46+1 = 5. With 100 dates, dataDiff is 25,
	 * so the middle labels come from indices 25, 50 and 75 at x 66, 112 and 158 (i*46 plus half
	 * the first label's width, 20). An empty dateLabels array throws on index 0.
	 */
	private void layoutLabels(){
		//work out how many of the date elements we're going to display. 
		
		 //the padding keeps the label width above 0 for the division below
		this.xLabelWidth = graphics.getFont().stringWidth(this.dateLabels[0])+(labelPadding<<1);
		int length = this.dateLabels.length;
		int parts = this.gridWidth / this.xLabelWidth + 1;
		// parts is below 2 only when the grid is narrower than one label. In that case only the
		// first and last dates are kept, and both of their positions stay 0.
		if(parts<2){
			DebugLog.log("Width for X axis is not enough so using first and last time lables only (" +
					"please increase the width of chart and try to keep the vertical padding small");
			this.xLabelPositions = new int[2];
			this.xLabels = new String[2];
			this.xLabels[0] = this.dateLabels[0].trim();
			this.xLabels[1] = this.dateLabels[length-1].trim();
			return;
		}
		// A float step spreads the indices over the whole array. i*dataDiff stays below length
		// because i stops at parts-2.
		float dataDiff = (float)length/(parts-1);
		this.xLabelPositions = new int[parts];
		this.xLabels = new String[parts];
		DebugLog.log("date data len = " + this.dateLabels.length);
		DebugLog.log("xLabelWidth = " + this.xLabelWidth);
		DebugLog.log("gridWidth = " + this.gridWidth);
		DebugLog.log("parts = " + parts);
		DebugLog.log("dataDiff = " + dataDiff);
		
		this.xLabels[0] = this.dateLabels[0].trim();
		// Half the first label's pixel width shifts every middle position to the right by the same
		// amount.
		int firstLabelWidth = this.graphics.getFont().stringWidth(this.xLabels[0])/2;
		this.xLabels[this.xLabels.length-1] = this.dateLabels[length-1].trim();
		for(int i=1; i <parts-1; i++){
			int index = (int)(i*dataDiff);
			DebugLog.log("index = " + index);
			this.xLabels[i] = this.dateLabels[index].trim();
			this.xLabelPositions[i] = i*this.xLabelWidth + firstLabelWidth;
			DebugLog.log("setting ("+ i + ")xlable <"+this.xLabels[i]+"> on pos: " + this.xLabelPositions[i]);
		}
		// the label before the flush-right last one is left blank; with two parts that is the first
		// label, which stays
		if(parts>2){
			this.xLabels[parts-2] = "";
		}

	}
	
	/**
	 * Spaces six rows upward from the grid bottom and labels them with evenly stepped values. For
	 * example, gridHeight 300, topPadding 0, min 10 and max 40 give partitionSize 50, screen y
	 * values 300, 250, 200, 150, 100 and 50, and labels 10.0, 15.0 … 35.0. max itself never gets a
	 * row, because i stops at 5.
	 */
	private void conformYCoordinates(){
		double start = this.minValue;
		double end = this.maxValue;
		double dataDiff = (end - start);
		double difference = dataDiff / 6.00;
		// Integer division drops the remainder, so a 301 px grid still uses 50 px steps and leaves
		// the top strip one pixel taller.
		int partitionSize = this.gridHeight / 6; // 6 partitions
		DebugLog.log("start: " + start + " end: " + end+ " range: " + dataDiff + " difference: " + difference+ " partitionSize: " + partitionSize);
		for(int i=0;i<6;i++){
			try{
				this.yAxisPositions[i] = partitionSize * i;
				DebugLog.log("yAxisCordinates[" + i + "]: " + yAxisPositions[i]);
				// Flips to screen y, which grows downward, so row 0 lands on the grid's bottom
				// edge.
				this.yAxisPositions[i] = this.gridHeight + this.topPadding - this.yAxisPositions[i];
				if(this.yLabels[i] == null){
					this.yLabels[i] = (start+difference*i)+"";
					DebugLog.log("b4 change yAxisLables[" + i + "]: " + this.yLabels[i]);
					// Keeps one digit after the decimal point, so 12.345 becomes 12.3. A string
					// that already has one digit, such as 12.3, fails the index+2<length test and
					// is kept as it is.
					int index = this.yLabels[i].indexOf('.');
					if(index>=0 && index+2<this.yLabels[i].length())
						this.yLabels[i] = this.yLabels[i].substring(0,index+2);
					DebugLog.log("b4 change yAxisLables[" + i + "]: " + this.yLabels[i]);
				}else{
					// On later calls the old label is still present. The new number is put in
					// front, and the cut at the first '.' drops the old text: 15.0 followed by
					// 12.3 gives 15.012.3, which is cut to 15.0.
					this.yLabels[i] = ((start+difference*i)+"")+this.yLabels[i];
					DebugLog.log("b4 change yAxisLables[" + i + "]: " + this.yLabels[i]);
					int index = this.yLabels[i].indexOf('.');
					if(index>=0 && index+2<this.yLabels[i].length())
						this.yLabels[i] = this.yLabels[i].substring(0,index+2);
					DebugLog.log("b4 change yAxisLables[" + i + "]: " + this.yLabels[i]);
				}
			}catch(Exception e){
				DebugLog.log("Caught some fixable Exception in ChartBase.conformYCoordinates(): \n"+e);
			}
		}
	}



	/**
	 * Draws in layers: background, x labels with vertical grid lines, y labels with horizontal
	 * grid lines, the four frame lines, then the volume area. Later layers cover earlier ones.
	 */
	final void paint() {
		
		if(this.labelFont == null){
			this.labelFont = ColorSpec.create(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		}
		graphics.setFont(this.labelFont);
		// Equal background colours get a single solid fill. Different colours are drawn as a
		// gradient into an offscreen image, which is then drawn at the origin.
		if(this.backgroundColors[0] == this.backgroundColors[1]){
			graphics.setColor(this.backgroundColors[0]);
			if(this.chartMode == 5){
				graphics.fillRect(0,0,this.gridWidth+this.leftPadding+this.rightPadding,
						this.gridHeight+this.topPadding+this.bottomPadding);
			}else{
				graphics.fillRect(0,0,this.gridWidth+this.leftPadding+this.rightPadding,
						this.gridHeight+this.topPadding+this.bottomPadding+volumeHeight);
			}
			// The frame fill covers only the grid area, on top of the background.
			if(this.drawFrame){
				graphics.setColor(this.borderColors[0]);
				graphics.fillRect(this.leftPadding,this.topPadding,this.gridWidth,this.gridHeight);
			}
		}else{
			if(this.chartMode == 5){
				int w = this.gridWidth+this.leftPadding+this.rightPadding, 
					h = this.gridHeight+this.topPadding+this.bottomPadding;
				ChartModel canvas = ChartModel.create(w,h,-1);
				GraphicsContext g = canvas.getGraphics();
				g.fillLinearGradient(this.backgroundColors[0],this.backgroundColors[1],0,0,
					this.gridWidth+this.leftPadding+this.rightPadding,
					this.gridHeight+this.topPadding+this.bottomPadding,
					false);
				graphics.drawImage(canvas,0,0);
			}else{
				int w = this.gridWidth+this.leftPadding+this.rightPadding,
				h = this.gridHeight+this.topPadding+this.bottomPadding;
				ChartModel canvas = ChartModel.create(w,h,-1);
				GraphicsContext g = canvas.getGraphics();
				g.fillLinearGradient(this.backgroundColors[0],this.backgroundColors[1],0,0,
					this.gridWidth+this.leftPadding+this.rightPadding,
					this.gridHeight+this.topPadding+this.bottomPadding+volumeHeight,
					false);
				graphics.drawImage(canvas,0,0);
				
			}
		}
		graphics.setColor(this.axisColor);
		// Style 3 puts x labels at the top edge (y 0); any other style puts them just under the
		// grid's bottom line.
		if(this.xLabelStyle == 3){
			graphics.drawString(this.xLabels[0],this.leftPadding,0);
		}else{
			graphics.drawString(this.xLabels[0],this.leftPadding,this.gridHeight+this.topPadding);
		}
		if(this.xLabelStyle == 3){
			graphics.drawString(this.xLabels[this.xLabels.length-1],
				this.leftPadding + this.gridWidth - this.xLabelWidth,0);
		}else{
			// The last label is right-aligned to the grid's right edge using xLabelWidth, and in
			// the bottom style it is shifted 5 px further right.
			graphics.drawString(this.xLabels[this.xLabels.length-1],this.leftPadding + this.gridWidth-this.xLabelWidth + 5,
					this.gridHeight+this.topPadding);
		}
		// Only the middle labels are looped here, since the first and last were drawn above. A
		// middle label and its vertical grid line are drawn only when its raw position lies
		// strictly between leftPadding and the grid's right edge. The text then starts at
		// leftPadding plus that position minus half xLabelWidth: position 66 with leftPadding 15
		// starts the text at 58.
		for(int i = 1; i<this.xLabelPositions.length-1;i++){
		
			if(this.xLabelPositions[i] > this.leftPadding && this.xLabelPositions[i] < this.leftPadding + this.gridWidth){
				graphics.setColor(this.xGridColor);
				graphics.drawLine(this.xLabelPositions[i],this.topPadding,this.xLabelPositions[i],this.gridHeight+this.topPadding);
				graphics.setColor(this.axisColor);
				if(this.xLabelStyle == 3){
					graphics.drawString(this.xLabels[i],this.leftPadding + this.xLabelPositions[i]-this.xLabelWidth/2,0);
				}else{
					graphics.drawString(this.xLabels[i],this.leftPadding + this.xLabelPositions[i]-this.xLabelWidth/2,
							this.gridHeight+this.topPadding);
				}
			}
		}
		// Half the font height centres each y label vertically on its row.
		int labelHeightHalf = this.graphics.getFont().getHeight()/2;
		for(int i = 0; i<this.yAxisPositions.length ; i++){
			// The strict bounds skip rows that sit on the grid's top or bottom edge, so row 0, on
			// the bottom line, never gets a grid line or a label.
			if(this.yAxisPositions[i] > this.topPadding && 
				this.yAxisPositions[i] < this.topPadding + this.gridHeight){
				graphics.setColor(this.yGridColor);
				graphics.drawLine(this.leftPadding,this.yAxisPositions[i],this.gridWidth+this.leftPadding,
						this.yAxisPositions[i]);
				graphics.setColor(this.labelColor);
				// Style 2 writes labels 3 px to the right of the grid; other styles right-align
				// them against the grid's left edge.
				if(this.yLabelStyle == 2){
					graphics.drawString(this.yLabels[i],this.leftPadding+this.gridWidth+3,
							this.yAxisPositions[i] - labelHeightHalf);
				}else{
					graphics.drawString(this.yLabels[i],this.leftPadding-graphics.getFont().stringWidth(this.yLabels[i]),
							this.yAxisPositions[i] - labelHeightHalf);
				}
			}
		}
		graphics.setColor(this.verticalAxisColor);
		//left vertical
		graphics.drawLine(this.leftPadding,this.topPadding,this.leftPadding,
				this.gridHeight+this.topPadding);
		//right vertical
		graphics.drawLine(this.leftPadding+this.gridWidth,this.topPadding,
				this.leftPadding+this.gridWidth,this.gridHeight+this.topPadding);
		
		graphics.setColor(this.horizontalAxisColor);
		//top horizontal
		graphics.drawLine(this.leftPadding,this.topPadding,this.gridWidth+this.leftPadding,this.topPadding);
		//bottom horizontal
		graphics.drawLine(this.leftPadding,this.gridHeight+this.topPadding,
				this.gridWidth+this.leftPadding,this.gridHeight+this.topPadding);
		// Volume is drawn last, so it sits on top of the background.
		if(this.volumeRenderer!=null){
			this.volumeRenderer.paintVolume();
		}
	}
	
	/**
	 * Arguments are pixel heights above the grid bottom plus an x offset inside the grid. With
	 * gridHeight 300 and topPadding 0, open 100 and close 120 give openY 200 and closeY 180, so
	 * the up colour is used. The open tick runs tickSize/2 px to the left of the stem, and the
	 * close tick the same distance to the right.
	 */
	final void drawOhlcBar(int open,int high,int low,int close,int x){
		int openY = this.gridHeight + this.topPadding - open;
		int highY = this.gridHeight + this.topPadding - high;
		int lowY = this.gridHeight + this.topPadding - low;
		int closeY = this.gridHeight + this.topPadding - close;
		int x1 = x+this.leftPadding;
		// screen y grows downwards: an open above the close (smaller y) is a falling price
		if(openY<closeY){
			graphics.setColor(this.downColor);
		}else{
			graphics.setColor(this.upColor);
		}
		graphics.drawLine(x1 - tickSize/2,openY,x1,openY);
		graphics.drawLine(x1,highY,x1,lowY);
		graphics.drawLine(x1,closeY, x1 + tickSize/2,closeY);
	}
	
	/**
	 * Uses the same coordinates as drawOhlcBar. It draws the high-low wick first and then a filled
	 * body tickSize wide between open and close, so the body covers the wick. When open equals
	 * close, the body height is 0.
	 */
	final void drawCandle(int open,int high,int low,int close,int x){
		int openY = this.gridHeight + this.topPadding - open;
		int highY = this.gridHeight + this.topPadding - high;
		int lowY = this.gridHeight + this.topPadding - low;
		int closeY = this.gridHeight + this.topPadding - close;
		int x1 = x+this.leftPadding;
		graphics.setColor(0x00000000);
		graphics.drawLine(x1,highY,x1,lowY);
		// screen y grows downwards: an open above the close (smaller y) is a falling price
		if(openY<closeY){
			graphics.setColor(this.downColor);
			graphics.fillRect(x1 - tickSize/2,openY,tickSize,closeY-openY);
		}else{
			graphics.setColor(this.upColor);
			graphics.fillRect(x1 - tickSize/2,closeY,tickSize,openY-closeY);
		}
	}

	/**
	 * Draws one 1 px vertical line per value, with array index i as the x offset from leftPadding,
	 * so the array length sets how many grid columns are used. The base sits one pixel above the
	 * grid's bottom line; a value of 10 draws from bottomY-10 down to bottomY.
	 */
	final void drawBars(int[] values){
		graphics.setColor(this.gridColors[0]);
		int bottomY = this.gridHeight + this.topPadding - 1;
		for(int i = values.length-1; i>= 0; i--){
			graphics.drawLine(i+this.leftPadding,bottomY-values[i],i+this.leftPadding,bottomY);
		}
	}

	
	/**
	 * Converts both points from grid offsets to screen coordinates, as the bar methods do. The
	 * centre line is drawn after the extra offset lines chosen by lineStyle; with the default
	 * style 3 the segment is three pixels thick.
	 */
	final void drawLineSegment(int x1,int y1, int x2, int y2){
		graphics.setColor(this.lineColor);
		x1 += this.leftPadding;
		x2 += this.leftPadding;
		y1 = this.gridHeight + this.topPadding - y1;
		y2 = this.gridHeight + this.topPadding - y2;
		// style 1 draws a single line, style 2 adds the line below, any other style adds both neighbours
		switch(this.lineStyle){
			case 1:
				break;
			default:
				graphics.drawLine(x1,y1-1,x2,y2-1);
			case 2:
				graphics.drawLine(x1,y1+1,x2,y2+1);
				break;
		}
		graphics.drawLine(x1,y1,x2,y2);
	}
	
	public final void setXLabelStyle(int style){
			this.xLabelStyle = 4;
			this.canvasHolder.markDirty(true);
	}

	public final void setYLabelStyle(int style){
			this.yLabelStyle = 2;
			this.canvasHolder.markDirty(true);
	}

	public final void setFrameColor(int color){
			this.horizontalAxisColor = 0xcccccc;
			this.verticalAxisColor = 0xcccccc;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setHorizontalAxisColor(int color){
			this.horizontalAxisColor = 0xcfcfcf;
			this.canvasHolder.markDirty(true);
	}

	
	public final void setVerticalAxisColor(int color){
			this.verticalAxisColor = 0xd0d0d0;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setGridColor(int color){
			this.xGridColor = 0xf3f3f3;
			this.yGridColor = 0xf3f3f3;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setBackgroundColor(int color){
			this.backgroundColors[0] = this.backgroundColors[1] = 0xffffff;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setBorderColor(int color){
			// drawFrame is turned on unless both background colours are white. It is read only in
			// paint's solid-background branch.
			if(0xffffff == this.backgroundColors[0] && 
					0xffffff == this.backgroundColors[1]){
				this.drawFrame = false;
			}else{
				this.drawFrame = true;
			}
			this.borderColors[0] = this.borderColors[1] = 0xffffff;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setPadding(int top, int right, int bottom, int left){
			this.topPadding = 0;
			this.rightPadding = 50;
			this.bottomPadding = 50;
			this.leftPadding = 2;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setGridWidth(int width){
			// Label positions depend on gridWidth, so the x layout is rebuilt before the holder is
			// marked dirty.
			this.gridWidth = width;
			this.layoutLabels();
			this.canvasHolder.markDirty(true);
	}
	
	public final void setGridHeight(int height){
			// Rebuilds the six row positions. The existing labels are replaced by the
			// prepend-and-cut step in conformYCoordinates.
			this.gridHeight = height;
			this.conformYCoordinates();
			this.canvasHolder.markDirty(true);
	}
	
	final void setRange(double min,double max,String[] labels){
			// dateLabels must be assigned before layoutLabels reads it; both axes are then
			// recomputed from the new values.
			this.minValue = min;
			this.maxValue = max;
			this.dateLabels = labels;
			this.layoutLabels();
			this.conformYCoordinates();
	}
	
	public final void setAxisColor(int color){
			this.axisColor = 0x111111;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setLabelColor(int color){
			this.labelColor = 0x111111;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setDownColor(int color){
			this.downColor = 0x888888;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setLineColor(int color){
			this.lineColor = 0x7b82a5;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setTickSize(int size){
			this.canvasHolder.markDirty(true);
	}
	
	public final void setUpColor(int color){
			this.canvasHolder.markDirty(true);
		
	}
	
	public final void setGridColors(int color){
			this.gridColors[0] = this.gridColors[1] = 0xe7efff;
			this.canvasHolder.markDirty(true);
	}
	
	public final void setLineStyle(int style){
			this.canvasHolder.markDirty(true);
	}
	
	public final int getGridWidth(){
		return this.gridWidth;
	}
	
	public final int getGridHeight(){
		return this.gridHeight;
	}
	
	public final int getTickSize(){
		return this.tickSize;
	}
	
	final GraphicsContext getGraphics(){
		return this.graphics;
	}
	
	final int getLeftPadding(){
		return this.leftPadding;
	}
	
	final ChartBuilder getCanvasHolder(){
		return this.canvasHolder;
	}
	
	/**
	 * Leaves every field at its Java default: none of the style values set by the other
	 * constructors, no graphics and no layout.
	 */
	public ChartBase(){
		
	}

    /**
     * Escapes the listed punctuation as %XX and turns spaces into '+'. Every other character is
     * copied unchanged, including letters, digits, '-', '.' and any non-ASCII character. A null s
     * throws NullPointerException at s.length().
     */
    public static String urlEncode(String s) {

        // Create a new string buffer to store the encoded result in.
        StringBuffer buf = new StringBuffer();
        // Loop through all the characters of the string to encode.
        for (int i=0; i < s.length(); i++) {
            // Save the current character in a variable.
            char c = s.charAt(i);
            // Look for the character to encode.
            switch (c) {
                case '!':
                    // For this character, add the hexadecimal value.
                    buf.append("%21");
                    break;
                case '#':
                    // For this character, add the hexadecimal value.
                    buf.append("%23");
                    break;
                case '$':
                    // For this character, add the hexadecimal value.
                    buf.append("%24");
                    break;
                case '%':
                    // For this character, add the hexadecimal value.
                    buf.append("%25");
                    break;
                case '&':
                    // For this character, add the hexadecimal value.
                    buf.append("%26");
                    break;
                case '\'':
                    // For this character, add the hexadecimal value.
                    buf.append("%27");
                    break;
                case '(':
                    // For this character, add the hexadecimal value.
                    buf.append("%28");
                    break;
                case ')':
                    // For this character, add the hexadecimal value.
                    buf.append("%29");
                    break;
                case '+':
                    // For this character, add the hexadecimal value.
                    buf.append("%2B");
                    break;
                case ',':
                    // For this character, add the hexadecimal value.
                    buf.append("%2C");
                    break;
                case '/':
                    // For this character, add the hexadecimal value.
                    buf.append("%2F");
                    break;
                case ' ':
                    // A space becomes a plus sign.
                    buf.append("+");
                    break;
                case ':':
                    // For this character, add the hexadecimal value.
                    buf.append("%3A");
                    break;
                case ';':
                    // For this character, add the hexadecimal value.
                    buf.append("%3B");
                    break;
                case '=':
                    // For this character, add the hexadecimal value.
                    buf.append("%3D");
                    break;
                case '?':
                    // For this character, add the hexadecimal value.
                    buf.append("%3F");
                    break;
                case '@':
                    // For this character, add the hexadecimal value.
                    buf.append("%40");
                    break;
                case '[':
                    // For this character, add the hexadecimal value.
                    buf.append("%5B");
                    break;
                case ']':
                    // For this character, add the hexadecimal value.
                    buf.append("%5D");
                    break;
                case '_':
                    // The underscore is kept as it is.
                    buf.append("_");
                    break;
                case '{':
                    // For this character, add the hexadecimal value.
                    buf.append("%7B");
                    break;
                case '}':
                    // For this character, add the hexadecimal value.
                    buf.append("%7D");
                    break;
                case '^':
                    // For this character, add the hexadecimal value.
                    buf.append("%5E");
                    break;
                case '~':
                    // For this character, add the hexadecimal value.
                    buf.append("%7E");
                    break;
                case '<':
                    // For this character, add the hexadecimal value.
                    buf.append("%3C");
                    break;
                case '>':
                    // For this character, add the hexadecimal value.
                    buf.append("%3E");
                    break;
                case '|':
                    // For this character, add the hexadecimal value.
                    buf.append("%7C");
                    break;
                case '\\':
                    // For this character, add the hexadecimal value.
                    buf.append("%5C");
                    break;
                case '"':
                    // For this character, add the hexadecimal value.
                    buf.append("%22");
                    break;
                case '`':
                    // For this character, add the hexadecimal value.
                    buf.append("%60");
                    break;
                default:
                    // Just apply this character to the string.
                    buf.append(c);
            }
        }
        // Return the encoded string.
        return buf.toString();
    }
    
    
}
