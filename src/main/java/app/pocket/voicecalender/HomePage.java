/*
 * Main menu screen. Buttons open the calendar, add-event, all-events and help screens; a share
 * button sends the store link as plain text; and a frame reopens the privacy dialog. Until the
 * user accepts the policy, the privacy dialog is shown at launch and ads are not started.
 * Acceptance is stored in the "privacypolicy" preferences, and accepting also starts ads. Back
 * opens an exit dialog instead of leaving. The lifecycle methods report foreground and background
 * changes to Ad_Manager.
 */
package app.pocket.voicecalender;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HomePage extends Activity {

    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        new Splash_Call_Activity().showSlider(HomePage.this);
        Button calenderBtn = (Button) findViewById(R.id.calenderBtn);
        calenderBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomePage.this, CalenderClickPage.class);
                startActivity(intent);
            }
        });

        Button addEventBtn = (Button) findViewById(R.id.addEventBtn);
        addEventBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomePage.this, AddEventPage.class);
                startActivity(intent);
            }
        });

        Button editEventBtn = (Button) findViewById(R.id.editEventBtn);
        editEventBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomePage.this, AllEventsPage.class);
                startActivity(intent);
            }
        });

        Button helpBtn = (Button) findViewById(R.id.helpBtn);
        helpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomePage.this, HelpPage.class);
                startActivity(intent);
            }
        });
        
        Button shareBtn = (Button) findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent shareIntent = new Intent (Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=app.pocket.voicecalender");
				startActivity(Intent.createChooser(shareIntent,"Select"));
			}
        });
        
        FrameLayout privacy_frame = (FrameLayout)findViewById(R.id.privacyframe);
        privacy_frame.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });
        // Ads start here only when the policy was accepted earlier; otherwise the accept button in
        // showPrivacyDialog starts them.
        if(!isPrivacyChecked()){
            showPrivacyDialog();
        }else{
            Ad_Manager.getAdInstance(HomePage.this).start_Ads();
            Ad_Manager.getAdInstance(HomePage.this).loadSelfIntertital(false);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is routed to onBackPressed and consumed, so the exit dialog appears instead of the
    	// activity closing.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		onBackPressed();
    		return true;
    	} else {
    	    return super.onKeyDown(keyCode, event);
    	}
    } 
    
    @Override
    public void onBackPressed() {
    	// Each Back press builds a new exit dialog from the exitdialog layout. That layout must
    	// contain buttons with ids exit, rateus and exit_cancel, because each lookup below is used
    	// without a null check.
    	final Dialog dialog = new Dialog(this, R.style.customDialog);
    	dialog.setContentView(R.layout.exitdialog);
    	TextView text = (TextView) dialog.findViewById(R.id.body);
    	text.setText("Are you sure you want to exit this application ?");
    	// The button with id exit finishes the activity; the one with id exit_cancel only closes
    	// the dialog and keeps the app open.
    	Button exit = (Button)dialog.findViewById(R.id.exit);
    	exit.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                finish();
                dialog.dismiss();
            }
        });


    	// Opens the app's store page with ACTION_VIEW and leaves the exit dialog open.
    	Button rateus = (Button)dialog.findViewById(R.id.rateus);
    	rateus.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.pocket.voicecalender"));
                startActivity(in);
            }
        });
    	
    	Button cnclBtn = (Button) dialog.findViewById(R.id.exit_cancel);
    	cnclBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });  
        dialog.show();
    }
    
    @Override
    protected void onResume() {
        // Each return to the foreground calls showAds(true) and showAdsNow(); onPause undoes this
        // with isBackground(true) and showAds(false).
        new Splash_Call_Activity().Adcounter(this);
        Ad_Manager.getAdInstance(HomePage.this).isBackground(false);
        Ad_Manager.getAdInstance(HomePage.this).showAds(true);
        Ad_Manager.getAdInstance(HomePage.this).showAdsNow();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(HomePage.this).isBackground(true);
        Ad_Manager.getAdInstance(HomePage.this).showAds(false);
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        Ad_Manager.getAdInstance(HomePage.this).stopAdsNow();
        super.onDestroy();
    }
    /**
     * Builds a dialog that Back and outside touches cannot dismiss, showing the bundled
     * privacypolicy.html asset. The same dialog serves first-run acceptance and later viewing from
     * the privacy frame.
     */
    private void showPrivacyDialog(){
        final Dialog dialog = new Dialog(HomePage.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.privacy_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final WebView privacy_web = (WebView)dialog.findViewById(R.id.privacyweb);
        privacy_web.loadUrl("file:///android_asset/privacypolicy.html");

        final ScrollView sv  =(ScrollView)dialog.findViewById(R.id.privacy_scroll);

        final Handler handler_animate = new Handler();
        // One second after opening, the scroll view moves 20 px past its top.
        handler_animate.postDelayed(new Runnable() {

            @Override
            public void run() {
                sv.smoothScrollTo(0, sv.getTop()+20);
            }
        },1000);


        Button button = (Button)dialog.findViewById(R.id.privacyaccept);
        // When the policy is already accepted, the button reads Back but still runs the same
        // accept steps.
        if(isPrivacyChecked())
            button.setText("Back");
        button.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                Ad_Manager.getAdInstance(HomePage.this).start_Ads();
                Ad_Manager.getAdInstance(HomePage.this).loadSelfIntertital(false);
                // onResume is called directly because dismissing a dialog does not resume the
                // activity, so the ad calls in onResume run right after acceptance.
                setPrivacyChecked();
                dialog.dismiss();
                onResume();
            }
        });
        // Back is consumed on both press and release, and its release opens the exit dialog. The
        // policy can't be skipped with Back; other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean b = true;
                if((keyCode == KeyEvent.KEYCODE_BACK)){
                    if((event.getAction() == KeyEvent.ACTION_UP))
                        HomePage.this.onBackPressed();
                }
                else
                    b = false;
                return b;
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        // The window is full width and 35% of the display height, for example 1920 * 0.35 = 672 px
        // on a 1920 px tall display.
        lp.height = (int)(getWindowManager().getDefaultDisplay().getHeight() * 0.35f);
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
    /**
     * Reading has a side effect: when the key is missing, accepted=false is written synchronously.
     */
    private boolean isPrivacyChecked(){
        String ACCEPTED = "accepted";
        String PRIVACY_POLICY = "privacypolicy";
        SharedPreferences sp = getSharedPreferences(PRIVACY_POLICY, MODE_PRIVATE);
        boolean bl = false;
        if(sp.contains(ACCEPTED)){
            bl = sp.getBoolean(ACCEPTED, false);
        }else{
            SharedPreferences.Editor spe = sp.edit();
            spe.putBoolean(ACCEPTED, false);
            spe.commit();
        }
        return bl;
    }
    /**
     * commit() writes synchronously, so the flag is stored before the dialog closes, and
     * isPrivacyChecked sees true on later launches.
     */
    private void setPrivacyChecked(){
        String ACCEPTED = "accepted";
        String PRIVACY_POLICY = "privacypolicy";
        SharedPreferences sp = getSharedPreferences(PRIVACY_POLICY, MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean(ACCEPTED, true);
        spe.commit();
    }
    
}
