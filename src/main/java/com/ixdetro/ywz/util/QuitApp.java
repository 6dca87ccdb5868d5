/*
 * Finishes the activity on a second back press within 1.5 seconds of the previous one, and shows a
 * toast otherwise.
 */
package com.ixdetro.ywz.util;

import android.app.Activity;
import android.widget.Toast;

import com.ixdetro.ywz.R;

import java.util.Calendar;

public class QuitApp {
  private static Long pressBackTime = 0L;
  private static int quitCount = 0;
  public static void quitApp(Activity ctx){
    // A gap over 1500 ms resets the count. Presses at 0 and 1000 ms show a toast and then finish,
    // while presses at 0 and 2000 ms show a toast both times.
    if ((Calendar.getInstance().getTimeInMillis() - pressBackTime) > 1500){
      quitCount = 0;
    }

    pressBackTime = Calendar.getInstance().getTimeInMillis();
    if (quitCount == 1){
      quit(ctx);
    }else {
      String quitNotice = ctx.getResources().getString(R.string.pressed_back_quit);
      Toast.makeText(ctx, quitNotice, Toast.LENGTH_SHORT).show();
    }
    quitCount++;
  }

  private static void quit(Activity ctx){
    ctx.finish();
  }
}
