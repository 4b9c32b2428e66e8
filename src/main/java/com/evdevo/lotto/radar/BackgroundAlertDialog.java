/*
 * Shows a dialog-styled activity built from three intent extras: a text, a numeric type, and a
 * flag. For types 5 to 9 the switch picks a suffix string and a faint background image. The flag
 * chooses between showing the text as a warning or inside a congratulation message. All setup runs
 * once in onCreate in a fixed order: window background, no title, content view, then the views.
 * Either close button ends the activity with finish().
 */
package com.evdevo.lotto.radar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BackgroundAlertDialog extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState );
        String dialogTxt = "";
        Drawable drawableBG = null;
        getWindow().setBackgroundDrawableResource(R.drawable.hatter_kerekitett);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after the content is set, so these two calls can't be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.megjatszott_onnyert);

        // Bundle.getInt and getBoolean fall back to 0 and false when a key is absent, so a missing
        // "Figyelmeztetes" extra leads to the congratulation branch.
        dialogTxt = getIntent().getExtras().getString("nyeremeny");
        int jatekspecType = getIntent().getExtras().getInt("tipus");
        boolean figyelmeztet = getIntent().getExtras().getBoolean("Figyelmeztetes");

        MainActivity.vibraCustom(30);
        String jatekspecStr = "";
        Resources res = getResources();
        LinearLayout layout = findViewById(R.id.linearLayout1);

        // Each case from 5 to 9 sets both the suffix appended to the message and the background
        // drawable; for example, tipus 9 yields the EuroJackpot suffix and bg_eurojackpot.
        switch (jatekspecType) {
            case 5:
                jatekspecStr = " az 5-ös lottón!\n\n";
                drawableBG = res.getDrawable(R.drawable.bg_otos);
                break;
            case 6:
                jatekspecStr = " a 6-os lottón!\n\n";
                drawableBG = res.getDrawable(R.drawable.bg_hatos);
                break;
            case 7:
                jatekspecStr = " a 7-es lottón!\n\n";
                drawableBG = res.getDrawable(R.drawable.bg_skandinav);
                break;
            case 8:
                jatekspecStr = " a JOK. lottón!\n\n";
                drawableBG = res.getDrawable(R.drawable.bg_joker);
                break;
            case 9:
                jatekspecStr = " az EuroJackpot-on!\n\n";
                drawableBG = res.getDrawable(R.drawable.bg_eurojackpot);
                break;
        }


        // Drawable alpha runs from 0 to 255, so 40 draws the image at about 16% opacity behind the
        // text.
        drawableBG.setAlpha(40);
        layout.setBackgroundDrawable(drawableBG);

        ImageButton btBezar = findViewById(R.id.btBezar);
        Button btBezar2 = findViewById(R.id.btBezar2);
        TextView tvNyeremeny = findViewById(R.id.tvSzoveg);
        TextView tvDialogHeader = findViewById(R.id.dialogheader);

        // In the warning branch the text is shown unchanged and only the header is replaced, so
        // the suffix computed above is not used there.
        if(figyelmeztet) {
            tvNyeremeny.setText(dialogTxt);
            tvDialogHeader.setText("FIGYELEM!");
        }else {
            // Every hyphen in the prize text becomes a line break, so "a-b-c" shows as three lines
            // after the greeting and suffix.
            tvNyeremeny.setText("Gratulálunk!\nNyertes szelvényt találtunk" + jatekspecStr + dialogTxt.replace("-", "\n") + "\n");
        }

        btBezar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btBezar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps the soft keyboard hidden while this activity is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
