/*
 * Static helpers that compile GL ES 2 shaders and link them into programs, reporting any failure
 * as a RuntimeException instead of a zero handle. Callers compile a vertex shader and a fragment
 * shader with compileShader, then pass both ids to createProgram. Both methods need a current GL
 * context on the calling thread.
 */
package carol.diamond.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.os.Build;

	@SuppressLint("NewApi")
public class GlShaderUtils {
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public	static	int	createProgram(int	vertexShaderId, int	fragmentShaderId, String	[]attribs)	{
			  int	programId = GLES20.glCreateProgram();
			  if	(programId != 0)	{
			      GLES20.glAttachShader(programId, vertexShaderId);
			      GLES20.glAttachShader(programId, fragmentShaderId);
			      // Attribute locations must be bound before linking. Each name gets its array
			      // index, so {"a_Position","a_Color"} binds 0 and 1.
			      if	(attribs != null) {
			          int	count = attribs.length;
			          for	(int i = 0; i < count; i++)
			              GLES20.glBindAttribLocation(programId, i,	attribs[i]);
			      }

			      GLES20.glLinkProgram(programId);

			      int	[]linkStatus  = new  int	[1];
			      GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

			      // Zero marks failure both when glCreateProgram returns 0 and when the link
			      // fails, so the single check below covers both cases.
			      if	(linkStatus[0]  == 0)	{
			          programId = 0;
			      }
			  }

			  if (programId == 0) {
			      throw new	RuntimeException("Error creating program.");
			  }

			  return programId;
		
			}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public	static	int	compileShader(int	type,	String	code)	{
			  int	shaderId = GLES20.glCreateShader(type);
			  if	(shaderId != 0)	{
			      GLES20.glShaderSource(shaderId, code);
			      GLES20.glCompileShader(shaderId);

			      int	[]compileStatus = new	int	[1];
			      GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

			      // A shader that fails to compile is deleted before its id is reset, so no handle
			      // reaches the caller.
			      if	(compileStatus[0]	== 0)	{
			          GLES20.glDeleteShader(shaderId);
			          shaderId = 0;
			      }
			  }
			  if	(shaderId == 0)	{
			      throw new	RuntimeException("Error creating shader."); 
			  }
			  return shaderId;
			}
	
	

}
