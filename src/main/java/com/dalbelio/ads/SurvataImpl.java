/*
 * Adapts a survey SDK as an offer source. The constructor checks "publisherId_survata" and creates
 * a survey. Creation is asynchronous, and its availability callback sets m_enabled, which hasOffer
 * returns. onPause marks that a new survey is needed, and onResume creates it. showOffer ignores
 * calls within two seconds of the last one, opens the survey wall on the UI thread, and on a
 * completed survey grants one point and sends code 1.
 */
package com.dalbelio.ads;

import android.app.Activity;
import android.os.SystemClock;

import com.dalbelio.iad.IAdsManager;
import com.survata.Survey;
import com.survata.SurveyOption;

import java.util.Date;
import java.util.Map;

public class SurvataImpl extends AdBase {

	private static final String TAG = "survataImpl";

	String publisherId;
	Survey mSurvey;

	boolean m_enabled = false;
	boolean  m_need_create= false;

	public SurvataImpl(Activity context, IAdsManager bmain,
			Map<String, String> arrayMap) {
		super(context, bmain, TAG);
		publisherId = arrayMap.get("publisherId_survata");

		if (!valid(publisherId))
			throw new Error("Survata fail , empty Keys");
			log("publisherId = " + publisherId);

			createSurvey(); 
	}

	void createSurvey(){

		log("createSurvey");
		SurveyOption option = new SurveyOption(publisherId);
		// The content name is the creation time as text, so each survey created on resume gets a
		// fresh name.
		option.contentName = new Date().toString();
		if (DEBUG) {
			option.testing = true;
			option.preview = "YOUR_PREVIEW_TOKEN";
		}

		// Create the survey model, pass in your credentials.
		mSurvey = new Survey(option);
		mSurvey.create(m_context, new Survey.SurveyAvailabilityListener() {

			@Override
			public void onSurveyAvailable(Survey.SurveyAvailability avail) {
				log("onSurveyAvailable: " + avail.toString());
				// Each result, also that of a survey created again on resume, sets hasOffer.
				m_enabled = avail == Survey.SurveyAvailability.AVAILABILITY;
			}

		});


	}
	@Override
	public boolean hasOffer() {
		return m_enabled;
	}


	@Override
	public void onPause() {
		log("onPause");
		// Never set back to false, so every resume after the first pause creates a new survey.
		m_need_create = true;
	}

	@Override
	public void onResume(){
		log("onResume "+m_need_create);
		if(m_need_create)
			createSurvey();
	}



	/**
	 * Starts at construction time, so the debounce also covers creation: built at uptime 10000, a
	 * call at 11500 gives 1500 < 2000 and is ignored.
	 */
	long m_timer = SystemClock.uptimeMillis();
	@Override
	public void showOffer() {
		// ignore repeated calls within two seconds
		if( SystemClock.uptimeMillis() - m_timer < 2000)
			return;

		m_timer  = SystemClock.uptimeMillis();

		// The wall is built inside runOnUiThread, so showOffer can be called from any thread.
		m_context.runOnUiThread(new Runnable() {
			public void run() {
				mSurvey.createSurveyWall(m_context, new Survey.SurveyStatusListener() {

					@Override
					public void onEvent(Survey.SurveyEvents ev) {
						log("surveyEvents: " + ev);
						switch(ev){
						case COMPLETED:
							// Each COMPLETED event adds exactly one point before the manager is
							// told with code 1.
							addPoints_(1);
							m_listener.notify(1,
									"survata");
							break;
						default:
							break;
						}
					}
				});}});

	}


}
