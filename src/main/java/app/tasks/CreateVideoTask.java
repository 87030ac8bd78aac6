/*
 * Encodes a numbered run of JPEG frames into an MP4 with the bundled ffmpeg binary off the UI
 * thread, then passes the file to EditPreviewActivity.applyLogo. Frames come from anim%d.jpg under
 * the folder named by the temp_folder string. The output is temp.mp4 in the app folder on external
 * storage. outputVideo is set only in doInBackground, and onCreateVideoDone relies on that.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.loader.LoadJNI;
import com.calnonex.intromoviemaker.EditPreviewActivity;
import com.calnonex.intromoviemaker.R;

import java.io.File;

public class CreateVideoTask extends AsyncTask<Void, Integer, Boolean> 
{
	Context context;
	String frameRate;
	String outputVideo;
	String appFolder;
	
	public CreateVideoTask(Context context, String frameRate)
	{
		this.context = context;
		this.frameRate = frameRate;
		appFolder = Environment.getExternalStorageDirectory() + "/"+context.getResources().getString(R.string.app_name);
	}
	 
	 
	@Override
	protected void onPreExecute() 
	{
		Log.e("Create", "Start");
		
		super.onPreExecute();
	}
	 

	@Override
	protected Boolean doInBackground(Void... urls) {
		
		File fFolder = new File(appFolder).getAbsoluteFile();
        // mkdir creates only this last folder level, so its parent on external storage must
        // already exist.
        if (!fFolder.exists())
        	fFolder.mkdir();
        
        outputVideo = fFolder+File.separator+"temp.mp4";
        String tmpFolder = context.getString(R.string.temp_folder);
        
        LoadJNI vk = new LoadJNI();
        
        // frameRate sits before -i, so it sets the rate at which the stills are read; "25" gives
        // 25 frames per second. The %d pattern wants unpadded numbers such as anim1.jpg and
        // anim2.jpg, and ffmpeg stops reading at the first gap. yuv420p keeps the output playable
        // by common players.
        try {
        	
        	// Encode the numbered frame images into an H.264 video
        	String[] complexCommand =  {getFfmpegPath(context), "-y", "-r", frameRate, "-i", appFolder+"/"+tmpFolder+"/temp/anim%d.jpg", "-vcodec", "libx264", 
        			"-pix_fmt", "yuv420p", "-preset", "ultrafast", outputVideo};
            
            // A failure reports false only when this call throws CommandValidationException, and
            // the caller then gets saveFailed.
            vk.run(complexCommand, context.getFilesDir().getAbsolutePath(), context);
        } 
        catch (CommandValidationException e) 
        {
        	e.printStackTrace();
            Log.e("test", "vk run exception." + e.toString(), e);
            return false;
        }

        return true;
	}
	
	public String getFfmpegPath(Context c){
		return getFilesDirectory(c).getAbsolutePath()+File.separator+"ffmpeg";
    }
	
	 

	@Override
	protected void onPostExecute(Boolean result) {
		onCreateVideoDone(result);
		super.onPostExecute(result);
	}
	
	/**
	 * Requires context to be an EditPreviewActivity. applyLogo is called only when the encode
	 * succeeded.
	 */
	public void onCreateVideoDone(Boolean result){
		Log.e("Create", "End");
		if (!result) {
			((EditPreviewActivity)context).saveFailed();
			return;
		}
		((EditPreviewActivity)context).applyLogo(outputVideo);
		
		Log.e("acme","-----create video output------"+outputVideo);
	}

	public File getFilesDirectory(Context c){
		return c.getFilesDir();
	}

}
