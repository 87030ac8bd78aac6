package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.loader.LoadJNI;
import com.calnonex.intromoviemaker.EditPreviewActivity;
import com.calnonex.intromoviemaker.R;
import com.calnonex.intromoviemaker.gigantic_splash.radiant_FirstSplashActivity;

import java.io.File;

/**
 * Runs ffmpeg off the UI thread to mux an audio track into a finished video. It then removes temp
 * files and opens the player.
 */
public class AddAudioTask extends AsyncTask<Void, Integer, Boolean> 
{
	Context context;
	String inputFile;
	String startTime ;
	String audioPath;
	String duration;
	String outputPath;
	String appFolder;
	/**
	 * duration goes to ffmpeg's -t as given, so it must be a duration ffmpeg accepts, such as a
	 * number of seconds.
	 */
	public AddAudioTask(Context context, String inputFile, String startTime, String audioPath, String duration, String output)
	{
		this.context = context;
		this.inputFile = inputFile;
		this.startTime = startTime;
		this.audioPath = audioPath;
		this.duration = duration;
		this.outputPath = output;
		appFolder = Environment.getExternalStorageDirectory()+"/"+context.getResources().getString(R.string.app_name);
	}
	 
	 
	@Override
	protected void onPreExecute() 
	{
		Log.e("AddAudio", "Start");
		super.onPreExecute();
	}
	 

	@Override
	protected Boolean doInBackground(Void... urls) {
		
		File outputFile = new File(outputPath);
		// The command has no -y, so an existing output would leave ffmpeg waiting at its overwrite
		// prompt instead of writing.
		if (outputFile.exists()) outputFile.delete();
		
        Log.e("acme", "----inputfile-----" + inputFile);
        Log.e("acme", "----outputPath-----" + outputPath);
        Log.e("acme", "----duration-----" + duration);
        Log.e("acme", "----audioPathName-----" + audioPath);
        
		LoadJNI vk = new LoadJNI();
        // -ss comes before the second -i, so it seeks into the audio file, not the video. -t then
        // limits the output length.
        try {
        	
        	// Copy the video stream and mux in the audio, trimmed to the given duration
        	String[] complexCommand =  {getFfmpegPath(context), 
        			"-i", inputFile, 
        			"-ss", startTime,
        			"-i", audioPath,
        			"-c:v", "copy", 
        			"-c:a", "aac", 
        			"-strict", "experimental",
        			"-t", duration,
        			"-preset", "ultrafast", outputPath};
            
            // ffmpeg is expected at filesDir/ffmpeg. A failed run is logged and returns false.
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
		super.onPostExecute(result);
		onAddAudioDone(result);
	}
	
	/**
	 * Runs on the UI thread. It deletes the input video and the whole temp folder before opening
	 * the output, and requires context to be an EditPreviewActivity. A failed run keeps both and
	 * removes what it wrote of the output.
	 */
	public void onAddAudioDone(Boolean result){
		if (!result) {
			new File(outputPath).delete();
			((EditPreviewActivity)context).saveFailed();
			return;
		}
		File f = new File(inputFile);
		f.delete();
		File tmpFolder = new File(appFolder+File.separator+context.getResources().getString(R.string.temp_folder));
		radiant_FirstSplashActivity.deleteFolder(tmpFolder);
		((EditPreviewActivity)context).openVideoPlayer(outputPath);
		Log.e("acme", "-----output-----"+outputPath);
		Log.e("AddAudio", "End");
	}

	public File getFilesDirectory(Context c){
		return c.getFilesDir();
	}

}
