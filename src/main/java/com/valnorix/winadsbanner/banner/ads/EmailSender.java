/*
 * Opens a chooser for sending email, splitting one '#'-separated string into recipients, subject
 * and body and putting them in the SEND intent's extras.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.content.Intent;

final class EmailSender {

	// msg format: "to1#to2#...#subject#body"
	public static void sendEmail(Context ctx, String msg) {
		try {

			Intent intent = new Intent(Intent.ACTION_SEND);
			String[] toMails = {};
			String subject = "";
			String body = "";

			// For example, "to1#to2#Hi#Text" gives recipients to1 and to2, subject Hi and body
			// Text. With two or fewer parts no extras are set, and the chooser opens an empty
			// message.
			String[] arr = msg.split("#");
			if (arr.length > 2) {
				toMails = new String[arr.length - 2];
				// The copy fills indexes arr.length-3 down to 0, so every part except the last two
				// becomes a recipient.
				for (int i = arr.length - 3; i >= 0; i--) {
					toMails[i] = arr[i];
				}
				subject = arr[arr.length - 2];
				body = arr[arr.length - 1];

				intent.putExtra(Intent.EXTRA_EMAIL, toMails);
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, body);
			}
			intent.setType("message/rfc822");
			ctx.startActivity(Intent.createChooser(intent, "选择一个Email客户端"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
