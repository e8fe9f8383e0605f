/*
 * Hosts the info module's single fragment full-screen and serves as the fragment's source for its
 * data provider and module listener. Both are injected through the setters and read back by the
 * fragment through the getter methods, and onCreate checks that the provider is already set. When
 * the module stops for any reason, the activity closes, and the three page-tracking callbacks do
 * nothing.
 */
package com.renvodex.android.te2.infos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider;
import com.renvodex.te2.core.model.Link;

public class InfoModuleActivity extends AppCompatActivity implements InfoModuleListener, InfoModuleFragment.InfoModuleFragmentListener {

    InfoModuleFragment infoModuleFragment;
    InfoDataProvider infoDataProvider;
    InfoModuleListener moduleListener;
    View.OnClickListener upNavListener;


    public static Intent createIntent(Context context) {
        return new Intent(context, InfoModuleActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the activity to close, so execution continues to the fragment
        // transaction below.
        if (this.infoDataProvider == null) {
            finish();
        }
        this.infoModuleFragment = InfoModuleFragment.Companion.newInstance();
        // Replacing into android.R.id.content places the fragment in the window's root content
        // view, so no layout file is inflated here.
        this.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, infoModuleFragment).commit();
    }

    public void setInfoDataProvider(InfoDataProvider dataProvider) {
        this.infoDataProvider = dataProvider;
    }

    public void setModuleListener(InfoModuleListener infoModuleListener) {
        this.moduleListener = infoModuleListener;
    }

    @Override public InfoDataProvider getInfoDataProvider() {
        return this.infoDataProvider;
    }

    @Override
    public InfoModuleListener getInfoModuleListener() {
        return this.moduleListener;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handed to upNavListener when one is present, called with a null view,
        // and the event is reported as handled either way.
        if (this.upNavListener != null) {
            this.upNavListener.onClick(null);
        }
        return true;
    }

    @Override public void onModuleStopped(Throwable error) {
        this.finish();
    }

    @Override
    public void getInfoLinkTitle(String title) {

    }

    @Override
    public void hiddenSettingsPageViewed() {

    }

    @Override
    public void infoDetailsPageViewed(Link infoLink) {

    }
}
