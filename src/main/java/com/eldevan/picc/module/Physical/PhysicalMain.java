/*
 * Shows the reading for one health-check item and lets the user open or close its four sections.
 * onInitUI reads the item id from the intent extra "id", which is -1 when absent. onRequest hands
 * that id to HealthCheckRepo and dispatches a fetch. getCheckReadByCheckReadIdUI then takes the
 * cached S_PhysicalType, sets the title and attaches the section click listeners. Each section
 * pairs a header layout, an arrow image, a message layout and a text view with a boolean flag for
 * its open state. listener() must run only after physicalTypes is set, because opening any section
 * reads its title.
 */
package com.eldevan.picc.module.Physical;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.HealthCheckRepo;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_PhysicalType;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

@InjectView(R.layout.physical_main)
public class PhysicalMain extends BaseControl {


    @InjectView(R.id.title)
    private TextView title;
    @InjectView(R.id.why_ll)
    private LinearLayout why_ll;
    @InjectView(R.id.why_msg)
    TextView why_msg;
    @InjectView(R.id.phy_why)
    ImageView phy_why;
    @InjectView(R.id.err_ll)
    private LinearLayout err_ll;
    @InjectView(R.id.err_msg)
    TextView err_msg;
    @InjectView(R.id.phy_err)
    ImageView phy_err;
    @InjectView(R.id.sugg_ll)
    private LinearLayout sugg_ll;
    @InjectView(R.id.sugg_msg)
    TextView sugg_msg;
    @InjectView(R.id.phy_sugg)
    ImageView phy_sugg;
    @InjectView(R.id.pre_ll)
    private LinearLayout pre_ll;
    @InjectView(R.id.pre_msg)
    TextView pre_msg;
    @InjectView(R.id.phy_pre)
    ImageView phy_pre;
    @InjectView(R.id.phy_img)
    private ImageView phy_img;
    int id;
    @InjectView(R.id.why_msgll)
    LinearLayout why_msgll;
    /**
     * Open state per section; all start closed. Each click flips the flag, so the arrow and
     * visibility stay in step with it.
     */
    boolean whyflat = false;
    boolean errflat = false;
    boolean suggflat = false;
    boolean preflat = false;
    @InjectView(R.id.err_msgll)
    LinearLayout err_msgll;
    @InjectView(R.id.sugg_msgll)
    LinearLayout sugg_msgll;
    @InjectView(R.id.pre_msgll)
    LinearLayout pre_msgll;

    S_PhysicalType physicalTypes;

    @InjectEvent(EventCode.getCheckReadByCheckReadIdUI)
    public void getCheckReadByCheckReadIdUI(BaseEvent event) {
        physicalTypes = HealthCheckRepo.getInstance().getCheckRead();
        // When the repository has no reading, the title stays unset and no section listeners are
        // attached.
        if (physicalTypes != null) {
            title.setText(physicalTypes.title);
            listener();
        }
    }

    public void listener() {
        // Opening shows arrow img240, makes the message layout visible and fills it with the
        // reading's title. Closing shows img244 and hides the layout with GONE so it takes no
        // space.
        why_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!whyflat) {
                    phy_why.setImageResource(R.drawable.img240);
                    why_msgll.setVisibility(View.VISIBLE);
                    why_msg.setText(physicalTypes.title);
                    whyflat = !whyflat;
                } else {
                    phy_why.setImageResource(R.drawable.img244);
                    why_msgll.setVisibility(View.GONE);
                    whyflat = !whyflat;
                }
            }
        });
        err_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!errflat) {
                    phy_err.setImageResource(R.drawable.img240);
                    // The err, sugg and pre sections tag their arrow "2" when open and "1" when
                    // closed. The why section sets no tag.
                    phy_err.setTag("2");
                    err_msgll.setVisibility(View.VISIBLE);
                    err_msg.setText(physicalTypes.title);
                    errflat = !errflat;
                } else {
                    phy_err.setImageResource(R.drawable.img244);
                    phy_err.setTag("1");
                    err_msgll.setVisibility(View.GONE);
                    errflat = !errflat;
                }
            }
        });
        sugg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!suggflat) {
                    phy_sugg.setImageResource(R.drawable.img240);
                    phy_sugg.setTag("2");
                    sugg_msgll.setVisibility(View.VISIBLE);
                    sugg_msg.setText(physicalTypes.title);
                    suggflat = !suggflat;
                } else {
                    phy_sugg.setImageResource(R.drawable.img244);
                    phy_sugg.setTag("1");
                    sugg_msgll.setVisibility(View.GONE);
                    suggflat = !suggflat;
                }
            }
        });
        pre_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!preflat) {
                    phy_pre.setImageResource(R.drawable.img240);
                    phy_pre.setTag("2");
                    pre_msgll.setVisibility(View.VISIBLE);
                    pre_msg.setText(physicalTypes.title);
                    preflat = !preflat;
                } else {
                    phy_pre.setImageResource(R.drawable.img244);
                    phy_pre.setTag("1");
                    pre_msgll.setVisibility(View.GONE);
                    preflat = !preflat;
                }
            }
        });
    }


    @Override
    protected void onRequest() {
        // The id is passed as a string, so 42 becomes "42", before the fetch is dispatched.
        HealthCheckRepo.getInstance().hasMethod(id + "");
        DispatchEvent(new RequestEvent(EventCode.getCheckReadByCheckReadId, URLLoadingState.FULL_LOADING));
    }

    @Override
    protected void onInitUI() {
        // Keeps -1 when the extra is missing. The value is used unchanged by onRequest.
        id = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected void onInitEvent() {
    }

}
