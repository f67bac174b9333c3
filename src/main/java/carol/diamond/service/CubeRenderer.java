/*
 * Draws each frame in two passes that share one shader program and one interleaved vertex buffer:
 * a flat background square through an orthographic matrix without depth testing, then cubeCount
 * cubes through viewProjection with depth testing, each placed by cubeModel. onSurfaceCreated must
 * run first, as it builds the program, points the attributes at the buffer and loads the textures.
 * onSurfaceChanged then fixes the aspect and camera. onDrawFrame reloads textures on request and
 * rereads the settings before drawing.
 */
package carol.diamond.service;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import carol.diamond.util.CubeImageGenerator;
import carol.diamond.util.Preferences;
import carol.livewall.diamondcubelivewallpaper.R;

/**
 * Draws the live wallpaper on OpenGL ES 2.0: the background that wallpaper_bgs names over the
 * whole screen, then the cubes, each face showing its image from CubeImageGenerator. The cube
 * and background settings are read on every frame, so a change on the settings screen shows at
 * once; the textures are loaded again only when changeinsidephoto is "true".
 */
public class CubeRenderer implements GLSurfaceView.Renderer {

	/**
	 * Index n-1 holds the drawable that wallpaper_bgs value n names; the array's length bounds the
	 * values loadTextures accepts.
	 */
	static final int[] BACKGROUNDS = { R.drawable.wallback1, R.drawable.wallback2,
			R.drawable.wallback3, R.drawable.wallback4, R.drawable.wallback5,
			R.drawable.wallback6, R.drawable.wallback7, R.drawable.wallback8,
			R.drawable.wallback9, R.drawable.wallback10, R.drawable.wallback11,
			R.drawable.wallback12, R.drawable.wallback13, R.drawable.wallback14,
			R.drawable.wallback15, R.drawable.wallback16, R.drawable.wallback17,
			R.drawable.wallback18, R.drawable.wallback19, R.drawable.wallback20 };

	/**
	 * Places every vertex by the one matrix u_Matrix, so each draw needs that uniform set to the
	 * whole transform of the thing drawn.
	 */
	static final String VERTEX_SHADER =
			"uniform mat4 u_Matrix;\n"
			+ "attribute vec4 a_Position;\n"
			+ "attribute vec2 a_TexCoord;\n"
			+ "varying vec2 v_TexCoord;\n"
			+ "void main() {\n"
			+ "  v_TexCoord = a_TexCoord;\n"
			+ "  gl_Position = u_Matrix * a_Position;\n"
			+ "}\n";

	/**
	 * Colours each fragment from the bound texture alone, so no lighting shades the faces.
	 */
	static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "uniform sampler2D u_Texture;\n"
			+ "varying vec2 v_TexCoord;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = texture2D(u_Texture, v_TexCoord);\n"
			+ "}\n";

	// x, y, z, s, t. Four corners per cube face, in the order of images 1 to 6 (front, back,
	// left, right, top, bottom), each counter-clockwise from its lower left as seen from outside;
	// then the background's square.
	static final float[] VERTICES = {
			-1, -1, 1, 0, 1,   1, -1, 1, 1, 1,   1, 1, 1, 1, 0,   -1, 1, 1, 0, 0,
			1, -1, -1, 0, 1,   -1, -1, -1, 1, 1,   -1, 1, -1, 1, 0,   1, 1, -1, 0, 0,
			-1, -1, -1, 0, 1,   -1, -1, 1, 1, 1,   -1, 1, 1, 1, 0,   -1, 1, -1, 0, 0,
			1, -1, 1, 0, 1,   1, -1, -1, 1, 1,   1, 1, -1, 1, 0,   1, 1, 1, 0, 0,
			-1, 1, 1, 0, 1,   1, 1, 1, 1, 1,   1, 1, -1, 1, 0,   -1, 1, -1, 0, 0,
			-1, -1, -1, 0, 1,   1, -1, -1, 1, 1,   1, -1, 1, 1, 0,   -1, -1, 1, 0, 0,
			-1, -1, 0, 0, 1,   1, -1, 0, 1, 1,   1, 1, 0, 1, 0,   -1, 1, 0, 0, 0 };

	final Context context;
	final Preferences prefs;
	private final FloatBuffer vertexBuffer;
	/**
	 * onDrawFrame counts seconds from here, so the animation starts again with each new renderer.
	 */
	private final long startTime = SystemClock.uptimeMillis();
	/**
	 * Projection times camera, set in onSurfaceChanged and reused for every cube of every frame.
	 */
	private final float[] viewProjection = new float[16];
	/**
	 * Scratch space: matrix and temp are overwritten on every use and carry nothing between calls.
	 */
	private final float[] matrix = new float[16];
	private final float[] temp = new float[16];
	private int program, matrixLocation, textureLocation;
	private float aspect = 1f;

	/**
	 * Index i holds image i+1's texture and is drawn with the VERTICES face i.
	 */
	final int[] faceTextures = new int[6];
	int backgroundTexture;
	/** The drawable of the loaded background, or 0 for the photo at getImagePath(0). */
	int background;
	boolean backgroundTurning;
	int cubeCount = 1;
	float cubeScale;
	/** "none", "spin" or "bounce". */
	String motion = "bounce";

	public CubeRenderer(Context context) {
		this.context = context;
		prefs = new Preferences(context);
		// glVertexAttribPointer needs a direct, native-order buffer: 7 quads of 4 vertices of 5
		// floats, 140 floats or 560 bytes.
		vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(VERTICES).position(0);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Shaders, program and textures are all made again here, as each new GL context starts
		// without the old ones.
		int vertexShader = GlShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		int fragmentShader = GlShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
		// Bound by name: a_Position is attribute 0 and a_TexCoord attribute 1.
		program = GlShaderUtils.createProgram(vertexShader, fragmentShader,
				new String[] { "a_Position", "a_TexCoord" });
		matrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
		textureLocation = GLES20.glGetUniformLocation(program, "u_Texture");

		vertexBuffer.position(0);
		// Stride 20 bytes is one vertex of five floats; the buffer's position gives each pointer
		// its start, float 0 for position and float 3 for the texture coordinate.
		GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		GLES20.glEnableVertexAttribArray(0);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		GLES20.glEnableVertexAttribArray(1);
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		loadTextures();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// Width over height, e.g. 1080x1920 gives 0.5625; both the background and the projection
		// use it.
		aspect = (float) width / height;
		// 45-degree vertical view with near 1 and far 20; the camera at z 6 looks at the origin,
		// where the cubes sit.
		Matrix.perspectiveM(temp, 0, 45f, aspect, 1f, 20f);
		Matrix.setLookAtM(matrix, 0, 0f, 0f, 6f, 0f, 0f, 0f, 0f, 1f, 0f);
		Matrix.multiplyMM(viewProjection, 0, temp, 0, matrix, 0);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Resetting the flag right after the reload means one request costs one reload, not one
		// per frame.
		if (prefs.getValue("changeinsidephoto").equals("true")) {
			loadTextures();
			prefs.setValue("changeinsidephoto", "false");
		}
		// Must come before drawing, since cubeModel reads cubeCount, cubeScale and motion.
		readSettings();
		float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glUseProgram(program);
		// The sampler reads texture unit 0, the unit every later bind goes to.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1i(textureLocation, 0);

		// The screen is -aspect..aspect wide and -1..1 high. A turning square must reach the
		// corners at any angle, so it is as wide as the screen's diagonal.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		Matrix.orthoM(matrix, 0, -aspect, aspect, -1f, 1f, -1f, 1f);
		// e.g. aspect 0.5625 gives reach 1.147, so the scaled square covers the corner at (0.5625,
		// 1) at any turn.
		float reach = (float) Math.hypot(aspect, 1f);
		if (backgroundTurning) {
			// 3 degrees per second; rotate comes before scale in the matrix, so the square is
			// scaled first, then turned.
			Matrix.rotateM(matrix, 0, seconds * 3f, 0f, 0f, 1f);
			Matrix.scaleM(matrix, 0, reach, reach, 1f);
		} else {
			// A still square is stretched to exactly -aspect..aspect by -1..1.
			Matrix.scaleM(matrix, 0, aspect, 1f, 1f);
		}
		GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
		// Vertices 24 to 27 are the background square, after the cubes' 24.
		draw(backgroundTexture, 24);

		// The background, drawn with the test off, writes no depth, so cubes are tested only
		// against each other and themselves.
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		for (int i = 0; i < cubeCount; i++) {
			cubeModel(i, seconds, temp);
			Matrix.multiplyMM(matrix, 0, viewProjection, 0, temp, 0);
			GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
			for (int face = 0; face < 6; face++) {
				// Face f uses vertices 4f to 4f+3, the order faceTextures follows.
				draw(faceTextures[face], face * 4);
			}
		}
	}

	/**
	 * Four vertices as a fan make the quad's two triangles.
	 */
	private void draw(int texture, int first) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, first, 4);
	}

	/**
	 * Loads the six faces and the background that wallpaper_bgs names: "0" the photo at
	 * getImagePath(0), "1" to "20" the drawables wallback1 to wallback20, anything else wallback1.
	 * The textures loaded before are deleted.
	 */
	void loadTextures() {
		// GL skips names that are 0, so the first call, before any load, deletes nothing.
		GLES20.glDeleteTextures(6, faceTextures, 0);
		GLES20.glDeleteTextures(1, new int[] { backgroundTexture }, 0);
		for (int i = 0; i < 6; i++) {
			faceTextures[i] = clampToEdge(TextureLoader.loadTextureFile(context,
					CubeImageGenerator.getImagePath(i + 1)));
		}
		String chosen = prefs.getValue("wallpaper_bgs");
		// wallback1 stays chosen for any value the loop doesn't match, such as "21", "-1" or "".
		background = BACKGROUNDS[0];
		// Compares text, not numbers, so "07" matches nothing and falls back too.
		for (int n = 1; n <= BACKGROUNDS.length; n++) {
			if (chosen.equals(String.valueOf(n))) {
				background = BACKGROUNDS[n - 1];
			}
		}
		// "0" matches none of 1 to 20, so this check after the loop decides the photo; background
		// 0 marks it.
		if (chosen.equals("0")) {
			background = 0;
			backgroundTexture = TextureLoader.loadTextureFile(context,
					CubeImageGenerator.getImagePath(0));
		} else {
			backgroundTexture = TextureLoader.loadTextureResource(context, background);
		}
		clampToEdge(backgroundTexture);
	}

	/**
	 * ES 2.0 samples a texture whose sides are not powers of two as black unless it is clamped,
	 * and photos rarely have such sides.
	 */
	private static int clampToEdge(int texture) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return texture;
	}

	/**
	 * Reads the settings with DmdSettingActivity.loadSettings' fallbacks: background turning
	 * only for "yes", cube_number stored reversed ("5" one cube ... "0" six, anything else one),
	 * size medium and motion bounce for any value not listed.
	 */
	void readSettings() {
		backgroundTurning = prefs.getValue("background_rotated").equals("yes");
		// "3" gives index 3 and 6 - 3 = 3 cubes, "0" six, "4" two; "5" or "" are not listed and
		// give one.
		int reversed = Arrays.asList("0", "1", "2", "3", "4").indexOf(prefs.getValue("cube_number"));
		cubeCount = reversed < 0 ? 1 : 6 - reversed;
		String size = prefs.getValue("cube_size");
		// The ratio of the settings screen's sizes: 42, 45 and 50 hundredths of the width.
		cubeScale = size.equals("small") ? 0.42f : size.equals("large") ? 0.5f : 0.45f;
		String rotated = prefs.getValue("cube_rotated");
		// Any other value, "" included, animates as bounce.
		motion = rotated.equals("none") || rotated.equals("spin") ? rotated : "bounce";
	}

	/**
	 * Cube index's model matrix at a time: its place in one column for a single cube or two
	 * columns for more (an odd last cube centred), lifted and dropped for bounce, turning for
	 * spin and bounce, and still at a slant for none.
	 */
	void cubeModel(int index, float seconds, float[] m) {
		float x = 0f;
		float y = 0f;
		// One cube is drawn at twice cubeScale, e.g. 0.9 for medium: the VERTICES cube spans
		// -1..1, so 1.8 across.
		float half = cubeScale * 2f;
		if (cubeCount > 1) {
			// e.g. 5 cubes: rows 3, index 4 alone and centred, and y = (1 - index/2) × 1.7 gives
			// 1.7, 1.7, 0, 0, -1.7, rows from the top down.
			int rows = (cubeCount + 1) / 2;
			boolean alone = index == cubeCount - 1 && cubeCount % 2 == 1;
			x = alone ? 0f : (index % 2 == 0 ? -0.8f : 0.8f);
			y = ((rows - 1) / 2f - index / 2) * 1.7f;
			half = cubeScale;
		}
		// Each cube lags the one before by half a second, so they neither turn nor bounce in step.
		float phase = seconds + index * 0.5f;
		if (motion.equals("bounce")) {
			// |sin(πt)| repeats every second within 0..1, so y moves between -0.15 and +0.15
			// around its place.
			y += (Math.abs((float) Math.sin(phase * Math.PI)) - 0.5f) * 0.3f;
		}
		// Translate, rotate, scale in that order: the cube is scaled, turned about its own centre,
		// then moved.
		Matrix.setIdentityM(m, 0);
		Matrix.translateM(m, 0, x, y, 0f);
		if (motion.equals("none")) {
			Matrix.rotateM(m, 0, 30f, 1f, 1f, 0f);
		} else {
			// 45 degrees per second, e.g. phase 2 gives 90 degrees.
			Matrix.rotateM(m, 0, phase * 45f, 0.4f, 1f, 0.2f);
		}
		Matrix.scaleM(m, 0, half, half, half);
	}
}
