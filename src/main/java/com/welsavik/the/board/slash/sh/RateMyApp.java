/*
 * Decides on each call whether to ask the user for a rating or go straight to the MobileCore offer
 * wall, and both paths end by finishing the activity held in StrtActivity.context. The "ads"
 * preferences hold two flags: "firstTime" (default true) skips the dialog entirely, and "count",
 * set once the user picks "Love It!", keeps the dialog from showing again. showmobilecore shows
 * the offer wall only when StrtActivity reports a connection and finishes the activity from the
 * wall's confirmation callback; offline it finishes at once.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class RateMyApp {

    /**
     * Shared between showRateDialogenew and the positive-button listener, which writes through it
     * after the dialog method has already returned.
     */
    static SharedPreferences sp;

	/**
	 * Opens the store's web front page in whatever app handles the view intent.
	 */
	public static void moreapps(Activity act) {
		Intent in = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store"));
		act.startActivity(in);
	}


	public static void showRateDialogenew(final Activity act) {
		sp = act.getSharedPreferences("ads", 0);
		// Nothing in this class writes "firstTime", so here it keeps its default of true unless
		// set elsewhere, and while it is true the dialog is never reached.
		if (sp.getBoolean("firstTime", true)) {
			showmobilecore();
		} else {

			if (!sp.getBoolean("count", false)) {

				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(act);
					builder.setTitle("Slice the Board");
					// Not cancelable, so the user can only leave by picking one of the three
					// buttons.
					builder.setMessage(
							"We are constantly working to improve this app for you. Please help us by giving your valuable feedback. \n\nHow about sharing your experience?")
							.setCancelable(false)
							.setNegativeButton("Later",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											showmobilecore();
											dialog.cancel();
										}
									})
							.setNeutralButton("Needs Work",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											// The rfc822 type limits the chooser to mail-capable
											// apps; after sending, this path goes on to the offer
											// wall just like "Later".
											Intent email = new Intent(
													Intent.ACTION_SEND);
											/* Fill it with Data */
											email.setType("message/rfc822");
											email.putExtra(
													Intent.EXTRA_EMAIL,
													new String[] { "support@mail.example" });
											email.putExtra(Intent.EXTRA_SUBJECT,
													"Feedback for Slice the Board");
											email.putExtra(Intent.EXTRA_TEXT,
													"");

											/* Send it off to the Activity-Chooser */
											act.startActivity(Intent
													.createChooser(email,
															"Choose"));
											showmobilecore();
											dialog.cancel();
										}
									})
							.setPositiveButton("Love It!",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// commit writes synchronously, so the flag is stored
											// before the activity is finished below.
											sp.edit().putBoolean("count", true)
													.commit();
											act.startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse("market://details?id=com.welsavik.the.board.slash.sh")));
											dialog.cancel();
											// The activity finished here is StrtActivity.context
											// rather than act, and this path skips the offer wall.
											StrtActivity.context.finish();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				} catch (Exception e) {
				}
			}else
			showmobilecore();
		}

	}

	private static void showmobilecore() {
		// When online, finishing waits for the offer wall's onConfirmation callback, so the
		// activity stays open while the wall is shown.
		if (StrtActivity.checkInternetConnection(StrtActivity.context)) {
			Log.i("mopub", "my mopub tag");
			MobileCore.showOfferWall(StrtActivity.context,
					new CallbackResponse() {
						public void onConfirmation(CallbackResponse.TYPE type) {
							Log.i("TAG", "finishing activity");
							StrtActivity.context.finish();
						}
					});
		} else {
			Log.i("TAG_Check", "finishing activity");
			StrtActivity.context.finish();
		}

	}

}
