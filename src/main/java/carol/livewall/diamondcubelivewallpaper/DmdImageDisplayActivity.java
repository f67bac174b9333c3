/*
 * Shows the cropped photo from PhotoHolder over a background taken from the 3DPhoto asset folder,
 * and lets the user drag, pinch-zoom and twist it. onCreate scales the photo, fills a horizontal
 * list with the names in 3DPhoto, and makes this activity the image's touch listener. onTouch
 * keeps two matrices. savedMatrix holds the transform at the start of a gesture, and matrix is
 * rebuilt from it on every move, so each move applies the whole offset, scale or angle since the
 * gesture began rather than adding up small steps. touchMode is 0 when idle, 1 for a one-finger
 * drag and 2 for a two-finger zoom and rotate.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import carol.diamond.util.PhotoHolder;

import com.meetme.android.horizontallistview.HorizontalListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class DmdImageDisplayActivity extends Activity implements View.OnTouchListener {
	public static int counter = 0;
	ImageView imageView;
	RelativeLayout imageContainer;
	ImageButton backButton,nextButton;
	TextView captionView;
	HorizontalListView horizontalListView;
	ThemeListAdapter imageAdapter;
	String[] imageNames;
	private String tag =  getClass().getSimpleName();
	FrameLayout frameLayout;
	int screenWidth,screenHeight;
	/**
	 * Set to the x0, x1, y0, y1 of the first two pointers when a second finger lands, and set back
	 * to null on any down or up. The move handler reads only whether it is null, as the signal to
	 * apply rotation.
	 */
	float [] pointerCoords = null;
	Drawable backgroundDrawable;
	/**
	 * Angle in degrees of the line between the two pointers when the second finger landed. Each
	 * move rotates by currentAngle minus this value.
	 */
	float startAngle = 0;
	float currentAngle = 0;

	/** Matrices used to move and zoom image */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private float lastValueA = 0f;
	private float lastValueB = 0f;
	private int touchMode = 0;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Pointer spacing at ACTION_POINTER_DOWN, used as the divisor for the zoom scale. Only a
	 * spacing above 10 px switches to mode 2, so in that mode the divisor is never close to zero.
	 */
	float initialDistance = 1f;
	boolean enabled = true;
	float pivotOffset = 0;
	/** Given two points in the plane p1=(x1, y1) and p2=(x2, y2), this method
	 * returns the angle of the line p1p2. (in degree angle) */
	private float angleBetweenPointers(MotionEvent event) {
		// atan2 gives the direction from pointer 1 to pointer 0, from -180 to 180 degrees. For
		// example, pointer 0 at (100,100) and pointer 1 at (0,0) give 0 degrees, and swapping the
		// two gives 180. The event must hold at least two pointers.
		double deltaX = event.getX(0) - event.getX(1);
		double deltaY = event.getY(0) - event.getY(1);
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}
	/** Calculate the mid point of the first two pointers */
	private void computeMidpoint(PointF point, MotionEvent event) {
		// Average of pointers 0 and 1. For example, (0,0) and (200,100) give (100,50), which
		// becomes the pivot for zooming.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	private String[] listAssets(String path) throws IOException
	{	
		return getAssets().list(path);
	}
	/** Calculate the pointer distance (zoom) */
	private float getPointerDistance(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1. For example, (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	/**
	 * Makes the longer side equal to maxSize and keeps the aspect ratio, enlarging small images as
	 * well. For example, 1400x700 has ratio 2 and becomes 700x350, and 600x1200 becomes 350x700. A
	 * square image takes the else branch and becomes maxSize by maxSize.
	 */
	public Bitmap scaleBitmap(Bitmap bm, int maxSize) {
		float width = bm.getWidth();
		float height = bm.getHeight();
		float ratio = width / height;
		if (ratio > 1) {
			width = maxSize;
			height = (int) (width / ratio);
		} else {
			height = maxSize;
			width = (int) (height * ratio);
		}
		return Bitmap.createScaledBitmap(bm, (int) width, (int) height, true);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmdactivity_image_display);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Screen size in pixels. Only the width is used below, to make the frame square.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// If listing the folder throws, the stack trace is printed and imageNames stays unset.
		try {
			imageNames = listAssets("3DPhoto");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		imageView = (ImageView) findViewById(R.id.img);
		imageContainer = (RelativeLayout) findViewById(R.id.img1);
		backButton = (ImageButton) findViewById(R.id.back);
		nextButton = (ImageButton) findViewById(R.id.next);
		captionView = (TextView) findViewById(R.id.text);
		frameLayout = (FrameLayout) findViewById(R.id.frame);
		horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);

		// Reads the shared PhotoHolder.croppedBitmap and fits its longer side to 700 px.
		imageView.setImageBitmap(scaleBitmap(PhotoHolder.croppedBitmap,700));
		backButton.setOnClickListener(new BackClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));

		try {
			// The background is decoded once, the stream is closed, and the result is applied to
			// imageContainer further down.
			InputStream in = getAssets().open("3DPhoto/my3d_1_1.png");
			backgroundDrawable = new BitmapDrawable (BitmapFactory.decodeStream (in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The frame is screenWidth by screenWidth, a square as wide as the screen, centred in its
		// RelativeLayout parent.
		LayoutParams frameParams = new LayoutParams(screenWidth,screenWidth );
		frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		frameLayout.setLayoutParams(frameParams);
		imageContainer.setBackground(backgroundDrawable);

		imageAdapter = new ThemeListAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(imageNames)), "3DPhoto");
		horizontalListView.setAdapter(imageAdapter);
		horizontalListView.setOnItemClickListener(new PhotoItemClickListener(this));

		imageView.setOnTouchListener(this); 
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Drag baseline: the current transform and the touch point. Later moves translate
			// relative to both.
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			pointerCoords = null;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Save the initial distance between pointers
			initialDistance = getPointerDistance(event);
			if (initialDistance > 10f) {
				savedMatrix.set(matrix);
				computeMidpoint(midPoint, event);
				touchMode = 2;
			}
			pointerCoords = new float[4];
			pointerCoords[0] = event.getX(0);
			pointerCoords[1] = event.getX(1);
			pointerCoords[2] = event.getY(0);
			pointerCoords[3] = event.getY(1);
			startAngle = angleBetweenPointers(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture. Mode 0 ignores later moves until a fresh
			// ACTION_DOWN, and a finger still down does not resume dragging. The current matrix is
			// kept.
			touchMode = 0;
			pointerCoords = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				matrix.set(savedMatrix);
				// Applies the total offset from the start point. For example, a start of (100,200)
				// and a current position of (130,180) give postTranslate(30,-20).
				matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			} else if (touchMode == 2) {
				// Zoom and rotate run only while exactly two pointers are down.
				if(event.getPointerCount()==2){ 
					float currentDistance = getPointerDistance(event);
					matrix.set(savedMatrix);
					if (currentDistance > 10f) {
						float scale = currentDistance / initialDistance; //initial distance was noted at the start of multi-touch and currentDistance is noted on the move 
						// For example, an initial spacing of 100 and a current spacing of 150 give
						// a scale of 1.5 about the midpoint recorded at gesture start.
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						//multi touch scaling
					}
					if(pointerCoords != null){
						// canvas rotation
						currentAngle = angleBetweenPointers(event);
						float newAngle = currentAngle - startAngle;
						// Rotates about the view's centre, not the finger midpoint, after the
						// scale. For example, a start angle of 10 and a current angle of 40 rotate
						// by 30 degrees.
						matrix.postRotate(newAngle, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
					}
				}
			}
			break;
		} // end switch
		// The matrix is applied on every event, including down and up. Returning true keeps the
		// rest of the gesture coming to this listener.
		view.setImageMatrix(matrix);
		return true;
	}
}
