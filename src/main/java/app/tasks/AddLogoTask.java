/*
 * Burns a logo image onto a video with the bundled ffmpeg binary off the UI thread, then hands the
 * result to EditPreviewActivity. doInBackground sets tempVideo to temp1.mp4 in the app folder on
 * external storage and runs the command. onAddLogoDone, called on the UI thread, reads that same
 * field, so it relies on doInBackground having run first.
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

public class AddLogoTask extends AsyncTask<Void, Integer, Boolean> 
{
	Context context;
	String videoPath;
	String logoPath;
	String tempVideo;
	String appFolder;
	
	public AddLogoTask(Context context, String videoPath, String logoPath)
	{
		this.context = context;
		this.logoPath = logoPath;
		this.videoPath = videoPath;
		appFolder = Environment.getExternalStorageDirectory()+"/"+context.getResources().getString(R.string.app_name);
	}
	 
	 
	@Override
	protected void onPreExecute() 
	{
		Log.e("AddLogo", "Start");
		super.onPreExecute();
	}
	 

	@Override
	protected Boolean doInBackground(Void... urls) {
		
		tempVideo = appFolder+File.separator+"temp1.mp4";
		File fTemp = new File(tempVideo);
		// Any earlier temp1.mp4 is removed first; the -y flag in the command would also overwrite
		// it.
		if (fTemp.exists()) fTemp.delete();
        
		LoadJNI vk = new LoadJNI();
		
        // In the filter, scale2ref resizes input 1, the logo, to the frame size of input 0 and
        // outputs it as [i], with the video as [m]. overlay then places the logo at the top-left
        // corner and labels the result [v]. The ? in 0:a? lets videos with no audio track through,
        // and -ac 2 makes any audio stereo.
        try {
        	
        	// Scale the logo to the video size and overlay it, keeping the video's audio if present
        	String[] complexCommand =  {getFfmpegPath(context), "-y", "-i", videoPath, "-i", logoPath, 
        			"-filter_complex", "[1][0]scale2ref[i][m];[m][i]overlay[v]", "-map", "[v]", "-map", "0:a?", 
        			"-ac", "2", "-preset", "ultrafast", tempVideo};
            
            // Only a CommandValidationException from this call turns into a false result.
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
		onAddLogoDone(result);
		super.onPostExecute(result);
	}
	
	/**
	 * The source video is deleted before saving, so nothing may need it afterward. A failed overlay
	 * saves nothing. Context must be an EditPreviewActivity.
	 */
	public void onAddLogoDone(Boolean result){
		if (!result) {
			((EditPreviewActivity)context).saveFailed();
			return;
		}
		File f = new File(videoPath);
		f.delete();
		((EditPreviewActivity)context).saveVideo(tempVideo);
		Log.e("AddLogo", "End");
	}

	public File getFilesDirectory(Context c){
		return c.getFilesDir();
	}

}
