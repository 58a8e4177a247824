package com.miretec.admanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miretec.admanager.obj.Ration;

/**
 * Lists the configured networks of one kind (the "type" extra: 1 banner, 2 interstitial, 3 offer);
 * a tap runs that network alone: in the test banner (Banner.isTest), as an interstitial, or as an
 * offer wall.
 */
public class TestModeActivity extends Activity implements AdapterView.OnItemClickListener {
    private int type;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am_testlist);
        type = getIntent().getIntExtra("type", AdManager.BANNER);
        list = findViewById(R.id.test_lv);
        list.setOnItemClickListener(this);
        final AdManager manager = AdManager.getInstance();
        manager.whenReady(this, new Runnable() {
            public void run() {
                list.setAdapter(new ArrayAdapter<Ration>(TestModeActivity.this,
                        android.R.layout.simple_list_item_1, manager.rations(type)));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Ration ration = (Ration) list.getItemAtPosition(position);
        if (type == AdManager.BANNER) {
            Banner banner = AdManager.getInstance().testBanner;
            if (banner != null) {
                banner.rotate(ration);
            }
            finish();
        } else if (type == AdManager.INTERSTITIAL) {
            InterstitialAd.show(this, ration);
        } else {
            Offer.getInstance().run(this, ration, true);
        }
    }
}
