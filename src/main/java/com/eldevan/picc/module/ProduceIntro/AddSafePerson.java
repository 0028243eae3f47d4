/*
 * Displays a fixed layout and nothing else: onCreate runs the base Activity setup, then sets the
 * content view by resource id.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.app.Activity;
import android.os.Bundle;

import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

@InjectView(R.layout.activity_add_safe_person)
public class AddSafePerson extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_safe_person);
    }
}
