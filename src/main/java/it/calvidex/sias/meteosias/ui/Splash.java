/*
 * Loads forecasts at start. When the network is available, ParsingTask downloads KML files one
 * after another, starting from the current time slot and advancing with Timing.switchDate until a
 * request doesn't return HTTP 200, wrapping each parsed Kml in a Previsioni. Then one more file is
 * read and added with its check flag set. A horizontal progress dialog tracks the loop. With six
 * or more entries the set goes to Main under "elencoPrevisioni" and Splash finishes; otherwise an
 * alert asks whether to close, where Yes closes and No restarts Splash.
 */
package it.calvidex.sias.meteosias.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.ekito.simpleKML.Serializer;
import com.ekito.simpleKML.model.Document;
import com.ekito.simpleKML.model.Kml;

import it.calvidex.sias.meteosias.R;
import it.calvidex.sias.meteosias.utils.Networking;
import it.calvidex.sias.meteosias.utils.Timing;
import it.calvidex.sias.meteosias.vo.Previsioni;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeSet;

/**
 * Classe che cattura i dati in xml, ne permette il parsing, 
 * li converte in oggetti java e li manda alla Main.
 */
public class Splash extends Activity {
	public static final String TAG = null;
	private ProgressDialog dialogCaricamento;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	public static final int  progress_bar_type = 0;
	/**
	 * Filled by the background task and returned as its result.
	 */
	TreeSet<Previsioni> previsioni;
	Class<R.drawable> res = R.drawable.class;
	Document docu;
	ImageView iv;


	public Splash ()
	{
		previsioni = new TreeSet<Previsioni>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		if(Networking.isNetworkAvailable(getApplicationContext())){
			// The task appends a time stamp and ".kml" to this base address.
			new ParsingTask().execute("http://meteo-data.example/app/prev/nhbnaxg01_");
		}else{
			createShowAlert("Connessione ad internet non presente!");
		}
	}
		
	private class ParsingTask extends AsyncTask<String, String, TreeSet<Previsioni>> {

		Kml kml = null;
		Serializer kmlSerializer = new Serializer();
		
		public ParsingTask() {
			super();
		}

		// Pre Execute
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// showDialog calls onCreateDialog, which assigns dialogCaricamento before any progress
			// update uses it.
			showDialog(progress_bar_type);
		}

		// Post Execute
		@Override
		protected void onPostExecute(TreeSet<Previsioni> result) {
			super.onPostExecute(result);
			// The size includes the flagged entry when it was added, so five forecasts plus it
			// give 6 and pass.
			if(result.size()>=6){
				Intent intent = new Intent(Splash.this, Main.class);
				intent.putExtra("elencoPrevisioni", result);
				// The progress dialog is cancelled only on success.
				dialogCaricamento.cancel();
				startActivity(intent);
				finish();
			}else{
				createShowAlert("Dati non presenti!");
			}
		}

		// On Progress Update
		@Override
		protected void onProgressUpdate(String... progress) {
			// Values are integer percentages built in doInBackground.
			dialogCaricamento.setProgress(Integer.parseInt(progress[0]));
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected TreeSet<Previsioni> doInBackground(String... params) {

			HttpURLConnection urlConnection = null;
			try {
				URL url;
				int count=0;

				String currentTime = Timing.getCurrentTime();
				if(Networking.isNetworkAvailable(getApplicationContext())){
					//	Popola la struttura previsioni.
					url = new URL(params[0]+currentTime+".kml");
					urlConnection = (HttpURLConnection) url.openConnection();
					// Each pass parses one file, then opens the next slot; the first non-200
					// response ends the loop.
					while(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){

						InputStream is = new BufferedInputStream(urlConnection.getInputStream());
						kml = kmlSerializer.read(is);
						previsioni.add(new Previsioni(currentTime,kml));
						urlConnection.disconnect();
						count++;
						/* Aggiornamento barra di caricamento.*/
						publishProgress(""+(count*100)/12);
						currentTime=new Timing().switchDate(currentTime);
						url = new URL(params[0]+currentTime+".kml");
						urlConnection = (HttpURLConnection)url.openConnection();

					}	
					// Closes the connection of the request that ended the loop.
					urlConnection.disconnect();
					//	Aggiunge al TreeSet il dato marcato con check = true.
					url = new URL("http://meteo-data.example/app/graf/nhbnaxg01.kml");
					urlConnection = (HttpURLConnection) url.openConnection();
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
						InputStream is = new BufferedInputStream(urlConnection.getInputStream());
						kml = kmlSerializer.read(is);
						// Stored under the time slot that ended the loop, with the check flag
						// true.
						previsioni.add(new Previsioni(currentTime,kml,true));
					}else{
						createShowAlert("Connessione ad internet non presente!");
					}
				}else{
					createShowAlert("Connessione ad internet non presente!");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				// Closes whichever connection was opened last.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return previsioni;
		}

	}
	
	public void createShowAlert(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// An empty message, as from the back key, leaves the alert without a title.
		if (!message.equals("")) {
			dialog.setTitle(message);
		}
		
		// Both buttons close Splash; No also starts a fresh Splash, retrying the download.
		dialog.setMessage("Chiudere AppSias?")
		.setCancelable(false)
		.setPositiveButton("Si'",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Splash.this.finish();
					}
				})
		.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Splash.this.finish();
						startActivity(new Intent(Splash.this,Splash.class));
					}
				});

		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}
	
	@Override
	public void onBackPressed(){
		createShowAlert("");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only progress_bar_type builds a dialog, shown here before being returned; other ids
		// yield null.
		switch (id) {
		case progress_bar_type: 
			dialogCaricamento = new ProgressDialog(this);
			dialogCaricamento.setIndeterminate(false);
			dialogCaricamento.setMax(100);
			dialogCaricamento.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialogCaricamento.setCancelable(false);
			dialogCaricamento.show();
			return dialogCaricamento;
		default:
			
		}
		return null;
	}

}
