/*
 * initialize compiles a pass-through shader program, and updateSurfaceSize records the on-screen
 * viewport. drawFrame copies each frame into a reused framebuffer texture, and release frees both.
 * All GL state lives in fields these calls share, so they must run on one GL thread with the same
 * context current, and updateSurfaceSize must come before the first drawFrame.
 */
package ralbezo.newpiki.livekit.stream;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Off-screen pass for the camera frames of a broadcast: each frame texture is drawn into a
 * texture of its own size through a framebuffer, and that texture is what gets encoded. Runs on
 * the GL thread of the preview surface: initialize when the surface is created, release when it
 * is destroyed.
 */
public class FBO {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";

    /**
     * Two triangles drawn as a strip cover all of clip space. They are paired corner by corner
     * with texture coordinates 0..1, so the copy is one to one and not flipped.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private int mProgram;
    private int mPositionHandle;
    private int mTexCoordHandle;
    private int mTextureHandle;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexCoordBuffer;

    private int[] mFrameBuffer;
    private int[] mFrameTexture;
    /**
     * -1 means no framebuffer is allocated; any real size then differs from it and forces creation
     * on the next draw.
     */
    private int mFrameWidth = -1;
    private int mFrameHeight = -1;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public void initialize(Context context) {
        mVertexBuffer = toBuffer(VERTICES);
        mTexCoordBuffer = toBuffer(TEX_COORDS);
        // A program that fails to link comes back as 0, which leaves drawFrame passing frames
        // through untouched.
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
    }

    /**
     * Used only to restore the viewport after each off-screen draw; both values are 0 until this
     * is called.
     */
    public void updateSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /**
     * Returns the texture the frame was drawn into, or the frame's own texture before initialize.
     */
    public int drawFrame(int texId, int texWidth, int texHeight) {
        // 0 means initialize has not run, the program failed to link, or release was called.
        if (mProgram == 0) {
            return texId;
        }
        // The target is rebuilt whenever the frame size changes. For example, 1280x720 followed by
        // 720x1280 deletes the old texture and allocates a new one of the new size.
        if (mFrameBuffer == null || texWidth != mFrameWidth || texHeight != mFrameHeight) {
            destroyFrameBuffer();
            createFrameBuffer(texWidth, texHeight);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glViewport(0, 0, texWidth, texHeight);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The input must be a GL_TEXTURE_2D texture. It is sampled through unit 0, which is why
        // the sampler uniform is set to 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(mTextureHandle, 0);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Rebinds the default framebuffer and restores the surface viewport, so the caller's next
        // on-screen draw is not clipped to the frame size.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        // The same texture id is returned every frame until the size changes or release runs, so
        // the caller must not delete it.
        return mFrameTexture[0];
    }

    /**
     * Each step checks for null or 0 first, so a second call deletes nothing; afterwards drawFrame
     * returns its input unchanged.
     */
    public void release() {
        destroyFrameBuffer();
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    private void createFrameBuffer(int width, int height) {
        mFrameBuffer = new int[1];
        mFrameTexture = new int[1];
        GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        GLES20.glGenTextures(1, mFrameTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameTexture[0]);
        // A null pixel pointer allocates width x height RGBA storage without uploading data; the
        // draw fills it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFrameTexture[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Both bindings are reset to 0 so later GL calls do not write into this target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mFrameWidth = width;
        mFrameHeight = height;
    }

    private void destroyFrameBuffer() {
        if (mFrameTexture != null) {
            GLES20.glDeleteTextures(1, mFrameTexture, 0);
            mFrameTexture = null;
        }
        if (mFrameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
            mFrameBuffer = null;
        }
        mFrameWidth = -1;
        mFrameHeight = -1;
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Uses 4 bytes per float in native byte order, because GL reads this client memory
        // directly; 8 floats take 32 bytes. Rewinding to position 0 lets GL read from the first
        // value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Compile status is not read here; a shader that fails to compile shows up as a link failure
     * in createProgram.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
