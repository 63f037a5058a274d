/*
 * Full-screen, portrait-locked screen that renders an HTML snippet from the "data" extra. Touching
 * anywhere on the page opens the "url" extra, or defaultAd_ClickUrl when none is given, in an
 * external viewer and closes this screen. The close button closes the screen without opening
 * anything. Without extras, the layout is shown but nothing is loaded or wired.
 */
package app.pocket.voicecalender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class PotraitWebViewActivity extends Activity{

	private String url=null, data=null;
	private WebView web_View;
	public String defaultAd_ClickUrl="http://www.promo.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flags are set before setContentView, which
		// requestWindowFeature requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.vertical_layout);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = extras.getString("url");
			data = extras.getString("data");
			WebView web_View=(WebView)findViewById(R.id.webView_intertital);
			// The second load below replaces this one, so the page shown is the one loaded with a
			// null base URL.
			web_View.loadData(data, "text/html", "utf-8");
			web_View.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			configure_interstitalWebViews(web_View);
			web_View.setOnTouchListener(touch_Listener);
		        Button close = (Button)findViewById(R.id.closebutton);
			close.setOnTouchListener(closeListener);
		}
	}

	/**
	 * Returns true for every touch, so the page itself never receives clicks. Only ACTION_DOWN
	 * triggers the redirect, so one tap opens the link once.
	 */
	public OnTouchListener touch_Listener = new OnTouchListener(){

		public boolean onTouch(View view, MotionEvent evnt){
			if(evnt.getAction()==MotionEvent.ACTION_DOWN){
				try{
					String _url=url;
					if(_url==null) _url=defaultAd_ClickUrl;
					Intent inten = new Intent(Intent.ACTION_VIEW,Uri.parse(_url));
					startActivity(inten);
					finish();	
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	};
	
	/**
	 * Finishes on the first touch event of any kind, before the button's own handling runs.
	 */
	public OnTouchListener closeListener=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			finish();
			return v.onTouchEvent(event);
		}
	};

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@SuppressWarnings("unused")
	private void configure_interstitalWebViews(WebView wViews){
		WebSettings web_Settings=wViews.getSettings();
		web_Settings.setSupportZoom(false);
		web_Settings.setJavaScriptEnabled(true);
		web_Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Link navigations are sent to external viewers only above KITKAT; on older versions no
		// client is set.
		if( android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
			wViews.setWebViewClient(new WViewClient());
		wViews.setBackgroundColor(Color.TRANSPARENT); 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			wViews.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Each navigation the page starts becomes an ACTION_VIEW intent and is cancelled in the
	 * WebView, so the WebView keeps the original snippet.
	 */
	private class WViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        startActivity(intent);
	        return true;
	    }
	}
}
