/*
 * Runs at launch to upload any locally stored scores to a SOAP service and, when started with the
 * HOW extra set to FIRST, compares the server's latest version code with the installed one.
 * onCreate may start NotificationService and fires SaveScoreInDB if scores are pending. It then
 * either plays a splash animation and runs CheckForUpdate, or just hides the progress image. A
 * newer server version calls goForUpdate, which downloads an APK through Update and checks its
 * package name and signatures with isSignedLikeThisApp. The system installer opens only when those
 * match, and the finish flag decides whether Back may close the screen.
 */
package org.evlavio.mobileinsurance.general;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.Controller;
import org.evlavio.mobileinsurance.NotificationService;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.personalservices.Score;
import org.evlavio.mobileinsurance.util.MyButton;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.MyTextView;
import org.evlavio.mobileinsurance.util.Utility;

public class CheckForUpdates extends Activity implements View.OnClickListener {
	
	// DESIGN ITEMS
	ImageView progress;
	MyTextView update_error;
	MyButton update_button;

	
	// CONFIGURATION VALUES
	boolean finish;
	Controller aController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_for_updates);

		// NotificationService is started only when Utility.checkPlayServices returns true.
		// Otherwise an error is logged and the screen still loads.
		if (Utility.checkPlayServices(getApplicationContext(), this)) {
    		Log.e("MESSAGE", "Google Play Services is instaled.");
    		Intent service = new Intent(CheckForUpdates.this, NotificationService.class);
    		startService(service);
        } else {
        	Log.e("ERROR", "Please install Google Play Services.");
        }
		
		progress = (ImageView) findViewById(R.id.progress);
		update_error = (MyTextView) findViewById(R.id.update_error);
		update_button = (MyButton) findViewById(R.id.update_button);
		update_button.setOnClickListener(this);


		// The HOW extra selects the mode: FIRST runs the version check, while other values show
		// the screen with Back enabled.
		String how = getIntent().getStringExtra("HOW");
		
		int num_of_scores = Score.getNumOfScores(getApplicationContext());
		Log.e("num_of_scores", num_of_scores + "");
		
		// Scores are uploaded only when Score reports at least one stored. SaveScoreInDB clears
		// them once the service call returns.
		if(num_of_scores > 0) {
			try {
				new SaveScoreInDB().execute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// In FIRST mode finish stays false, so onBackPressed ignores Back while the check runs.
		// The flag drawable is used as a frame animation on the progress image.
		if (how.equals("FIRST")) {
			// CHECK FOR UPDATE
			update_error.setVisibility(View.GONE);
			update_button.setVisibility(View.GONE);
			finish = false;
			ImageView splashImageView = (ImageView) findViewById(R.id.progress);
			splashImageView.setBackgroundResource(R.drawable.flag);
			final AnimationDrawable frameAnimation =
					(AnimationDrawable) splashImageView.getBackground();
			// Posting defers start() until after onCreate has returned and the view is attached to
			// the window.
			splashImageView.post(new Runnable() {
				public void run() {
					frameAnimation.start();
				}
			});
			new CheckForUpdate().execute("");

		} else {
			// Back may now close the screen and the spinner image is hidden. update_button's click
			// calls goForUpdate.
			finish = true;
			progress.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// When finish is false the press is swallowed. In that case the screen ends itself from
		// CheckForUpdate or Update.
		if(finish) finish();
	}
	
	/**
	 * Download source for the update APK, handed to Update by goForUpdate.
	 */
	private static String file_url = "http://203.0.113.10:90/MobileInsurance/dl/App.apk";

	 
    // Progress Dialog
    private ProgressDialog pDialog;

    AsyncTask<Void, Void, Void> mRegisterTask;
	


	// Progress Dialog Type (0 - for Horizontal progress bar)
    public static final int progress_bar_type = 0; 
	/**
	 * Asks the getLastVersion operation for the newest version code. It returns the first result
	 * property as text, or NOCONNECTION when the call throws.
	 */
	public class CheckForUpdate extends AsyncTask<String, Integer, String>{
		
		private String NAMESPACE = MyConfig.NAMESPACE;
        private String METHOD_NAME = "getLastVersion";
        private String SOAP_ACTION = MyConfig.NAMESPACE + "/" + METHOD_NAME;
        private String URL =  MyConfig.URL;
		
		@Override
        protected String doInBackground(String... args) {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // dotNet = true makes ksoap2 encode the request in the style .NET web services
                // expect.
                envelope.dotNet = true;

                String Result;
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapObject result = (SoapObject)envelope.bodyIn;
					
					Result = result.getProperty(0).toString(); 
				} catch (Exception e) {
					e.printStackTrace();
					Result = "NOCONNECTION"; 
				}
				
				return Result;
        }
		
		/**
		 * Parses the reply as an int and stores it under LAST_VERSION in the VERSION preferences.
		 * A non-numeric reply such as NOCONNECTION becomes 0, which does not exceed a positive
		 * installed version code.
		 */
		protected void onPostExecute(String Result) {
			int lastVersion;
			try {
				lastVersion = Integer.parseInt(Result);
				
				SharedPreferences shared = getSharedPreferences("VERSION", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor  = shared.edit();
				editor.putInt("LAST_VERSION", lastVersion);
				editor.commit();
		    } catch (NullPointerException e) {
		        lastVersion = 0;
		        e.printStackTrace();
				}catch(NumberFormatException e){ 
				    lastVersion = 0;
				    e.printStackTrace();
		    }

			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				
			}
			int version = pInfo.versionCode;
        	// Example: a server value of 12 against an installed versionCode of 10 starts the
        	// download. A value of 10 or 0 just closes the screen.
        	if(lastVersion > version) {
        		goForUpdate();
        	}else {
        		finish();
        	}
		}
	}

    /**
     * Showing Dialog
     * */
    @Override
    protected Dialog onCreateDialog(int id) {
        // For progress_bar_type this builds a horizontal 0 to 100 progress dialog and keeps it in
        // pDialog, which Update's download loop writes its percentage to. Any other id yields no
        // dialog.
        switch (id) {
        case progress_bar_type:
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("در حال دانلود كردن فايل بروزرساني ...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
            return pDialog;
        default:
            return null;
        }
    }
   /**
    * Background Async Task to download file
    * */
   private class Update extends AsyncTask<String, Integer, String> {
       
       /**
        * The APK is saved as AutoInspection.apk in the Download folder of external storage. This
        * path is computed when the task object is created.
        */
       String DownloadDirPath = Environment.getExternalStorageDirectory() + "/Download/";
       File DownloadDir = new File(DownloadDirPath);
       
       @Override
       protected void onPreExecute() {
           super.onPreExecute();
           // showDialog triggers onCreateDialog, so pDialog exists before doInBackground starts
           // reporting progress.
           showDialog(progress_bar_type);
       }

       /**
        * Downloading file in background thread
       **/
       @Override
       protected String doInBackground(String... f_url) {
           
           // mkdir creates only the last path element, so this relies on the storage root already
           // existing.
           if(!DownloadDir.exists()) {
               DownloadDir.mkdir();
           }
           
           int count;
           try {
               URL url = new URL(f_url[0]);
               URLConnection conection = url.openConnection();
               conection.connect();
               // getting file length
               int lenghtOfFile = conection.getContentLength();

               // input stream to read file - with 8k buffer
               InputStream input = new BufferedInputStream(url.openStream(), 8192);

               // Output stream to write file
               OutputStream output = new FileOutputStream(DownloadDirPath + "AutoInspection.apk");

               // The file is copied in 1 KB chunks, and each chunk sets progress to
               // total*100/length. For example, 512 KB read of a 2 MB file gives 25.
               byte data[] = new byte[1024];

               // A long total keeps total * 100 from overflowing int for files larger than about
               // 21 MB.
               long total = 0;

               while ((count = input.read(data)) != -1) {
                   total += count;
                   // publishing the progress
                   pDialog.setProgress((int)(total * 100 / lenghtOfFile));

                   // writing data to file
                   output.write(data, 0, count);
               }

               // flushing output
               output.flush();

               // closing streams
               output.close();
               input.close();

           } catch (Exception e) {
               // Failures are only logged, and onPostExecute still runs. There, a missing file or
               // one that does not parse as a package fails the signature check.
               Log.e("Error: ", e.getMessage());
           }

           return null;
       }

       /**
        * After completing background task
        * Dismiss the progress dialog
       **/
       @Override
       protected void onPostExecute(String file_url) {
           
           // The dialog is dismissed first, then the file must pass isSignedLikeThisApp. If it
           // fails, the file is deleted and the screen closes without installing.
           dismissDialog(progress_bar_type);
           File apk = new File(DownloadDirPath + "AutoInspection.apk");
           if (!isSignedLikeThisApp(apk)) {
               apk.delete();
               finish();
               return;
           }
           // The installer opens through ACTION_VIEW with the package-archive MIME type on a file
           // Uri. FLAG_ACTIVITY_NEW_TASK puts it in its own task, and this screen then finishes.
           Intent intent = new Intent(Intent.ACTION_VIEW);
           intent.setDataAndType(Uri.fromFile(apk),
                   "application/vnd.android.package-archive");
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivity(intent);
           finish();
   }
}
   
	/**
	 * Starts the download of file_url. It is reached after a newer version is reported, or from
	 * update_button.
	 */
	private void goForUpdate() {
	        new Update().execute(file_url);
  }

	/**
	 * Returns true only if the file parses as a package archive with this app's package name. Its
	 * signature array must also equal the installed app's element by element under Arrays.equals.
	 * A missing file, missing signatures or any exception give false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		if (!apk.exists()) return false;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Public entry that starts the same score upload onCreate uses.
	 */
	public void saveScoreInDB() {
		new SaveScoreInDB().execute("");
	}
	
	/**
	 * Sends all stored scores to the saveScores operation as one input string. The reply is not
	 * acted on.
	 */
	private class SaveScoreInDB extends AsyncTask<String, Integer, String> {

		private String NAMESPACE = MyConfig.NAMESPACE;
        private String METHOD_NAME = "saveScores";
        private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
        private String URL =  MyConfig.URL;

    	protected void onPreExecute() {
		}

        @Override
        protected String doInBackground(String... args) {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                
                ArrayList<String[]> scores = Score.listAllScores(getBaseContext());
                int size = scores.size();
                String input = "";
                
                // Each row contributes its first four fields joined by ':', and rows are separated
                // by ';' with none after the last. For example, rows {a,b,c,d} and {e,f,g,h} give
                // a:b:c:d;e:f:g:h, and zero rows send an empty string.
                for(int i = 0 ; i < size ; i++) {
                	if(i == size - 1)
                		input += scores.get(i)[0] + ":" + scores.get(i)[1] + ":" + scores.get(i)[2] + ":" + scores.get(i)[3];
                	else input += scores.get(i)[0] + ":" + scores.get(i)[1] + ":" + scores.get(i)[2] + ":" + scores.get(i)[3] + ";";
                }
                
                request.addProperty("input", input);
                
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                String Result;
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapObject result = (SoapObject)envelope.bodyIn;

					// Local scores are cleared only after the call returns without throwing. A
					// call that throws leaves them stored for a later upload.
					Score.clearAllScores(getApplicationContext());
					Result = result.getProperty(0).toString(); 
				} catch (Exception e) {
					e.printStackTrace();
					Result = "NOCONNECTION"; 
					
					// A NullPointerException is reported as NULL rather than NOCONNECTION.
					if (e instanceof NullPointerException) {
						Result = "NULL";
					}
				}
				
				return Result;
        }

        protected void onPostExecute(String Result) {
   }
}
	
	/**
	 * Only update_button is handled, and it starts the APK download directly without a new version
	 * check.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.update_button : 
				goForUpdate();
				break;
		}
	}
}
