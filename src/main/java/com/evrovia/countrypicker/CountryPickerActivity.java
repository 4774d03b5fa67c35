/*
 * Shows a searchable list of countries and returns the one the user taps to the calling activity.
 * onCreate builds the list and adapter, and onCreateOptionsMenu later hands the toolbar SearchView
 * to that adapter, so the adapter must exist before the menu is created. A tap finishes with
 * RESULT_OK and the chosen Country under the "country" extra; the Up button finishes with
 * RESULT_CANCELED. The display language comes from the system locale's language alone.
 */
package com.evrovia.countrypicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Objects;

import java.util.List;
import java.util.Locale;

public class CountryPickerActivity extends AppCompatActivity {

    public TextView noResultTextView;
    public RecyclerView countriesRecyclerView;
    public CountryPickerAdapter pickerAdapter;
    public boolean hideIsoCode;


    @Override
    public void attachBaseContext(Context newBase) {
        Resources resources = newBase.getResources();
        Configuration configuration = resources.getConfiguration();
        String lang;

        // API 24 added a locale list while older releases expose a single locale field, so the
        // first locale is used either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lang = configuration.getLocales().get(0).getLanguage();
        } else {
            lang = configuration.locale.getLanguage();
        }

        if (lang != null) {
            // Only the language is kept, so a locale with a region becomes the bare language, and
            // both the JVM default and the new context use it.
            Locale locale = new Locale(lang);
            configuration = newBase.getResources().getConfiguration();
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            newBase = newBase.createConfigurationContext(configuration);
        }

        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_picker);
        setTitle(R.string.country_picker_title);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getBoolean defaults to false, so without the extra the field stays false and the
            // adapter, whose own default is true, is switched to showing ISO codes.
            hideIsoCode = getIntent().getExtras().getBoolean("hide_iso_code");
        }
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        countriesRecyclerView = (RecyclerView)findViewById(R.id.country_picker_recycler_view);
        noResultTextView = (TextView)findViewById(R.id.no_result_text_view);

        List<Country> countryList = Objects.loadDataFromJson(this);
        pickerAdapter = new CountryPickerAdapter(this, countryList,noResultTextView);
        pickerAdapter.setHideIsoCode(hideIsoCode);
        pickerAdapter.setOnCountryClickListener(new OnCountryClickListener() {
            @Override
            public void onCountryClick(Country country) {
                Intent intent = new Intent();
                // Country is Parcelable, so the whole record travels in the result Intent.
                intent.putExtra("country", country);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        countriesRecyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        countriesRecyclerView.addItemDecoration(dividerItemDecoration);

        countriesRecyclerView.setAdapter(pickerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.country_picker, menu);
        SearchView searchView = (SearchView)menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        // Wires search text changes to the adapter's filter; relies on pickerAdapter having been
        // made in onCreate.
        pickerAdapter.setSearchView(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate counts as cancelling, so no country extra is set.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
