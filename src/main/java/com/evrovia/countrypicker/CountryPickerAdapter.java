/*
 * Backs the country RecyclerView and filters it from SearchView text. The constructor sorts the
 * given list in place by ISO code and starts with filteredCountries pointing at that same list.
 * Each query runs through a Filter whose result replaces filteredCountries, refreshes the rows and
 * toggles the no-result view. Rows read only filteredCountries, and a row tap passes its Country
 * to the click listener, which must be set before any row is clicked.
 */
package com.evrovia.countrypicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryPickerAdapter extends RecyclerView.Adapter implements Filterable {

    public final Context context;
    public final List<Country> countries;
    public TextView noResultTexView;
    public List<Country> filteredCountries;
    public OnCountryClickListener onCountryClickListener;
    public boolean hideIsoCode;
    public SearchView searchView;

    public CountryPickerAdapter(Context context, List<Country> countries, TextView noResultTextView) {
        this.context = context;
        this.countries = countries;
        this.noResultTexView = noResultTextView;
        hideIsoCode = true;
        // Collections.sort reorders the caller's list itself, so the activity's list changes too;
        // every isoCode must be non-null for the comparison.
        Collections.sort(countries, new IsoCodeComparator());
        filteredCountries = countries;
    }

    /**
     * Raw Comparator that casts both arguments to Country and orders by String.compareTo on
     * isoCode, which is case-sensitive, so uppercase codes sort before lowercase ones.
     */
    public class IsoCodeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Country c1 = (Country) o1;
            Country c2 = (Country) o2;
            return c1.isoCode.compareTo(c2.isoCode);
        }
    }

    public void setHideIsoCode(boolean hide) {
        hideIsoCode = hide;
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke, including clearing the field, starts a new filtering pass.
                getFilter().filter(newText);
                return true;
            }
        });
    }

    public void setOnCountryClickListener(OnCountryClickListener listener) {
        this.onCountryClickListener = listener;
    }

    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the UI
        // thread, so only publishResults touches adapter state and views.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                List<Country> tempFiltered = new ArrayList<>();
                // An empty or null query restores the full sorted list itself rather than a copy.
                if (TextUtils.isEmpty(query)) {
                    tempFiltered = countries;
                } else {
                    // Name and English name match on a substring, the ISO code only on the whole
                    // code, all case-insensitively: query "us" matches a Country whose isoCode is
                    // "US" and any whose name contains "us", but "u" matches an ISO code only if
                    // it is exactly "u".
                    String queryLowerCase = query.toString().toLowerCase();
                    for (Country country : countries) {
                        String enNameLowerCase;
                        // name must be non-null here, while a null enName simply never matches.
                        String nameLowerCase = country.name.toLowerCase();
                        if (country.enName != null) {
                            enNameLowerCase = country.enName.toLowerCase();
                        } else {
                            enNameLowerCase = null;
                        }
                        boolean nameContainsFilter = nameLowerCase.contains(queryLowerCase) || nameLowerCase.contains(queryLowerCase);
                        boolean enNameContainsFilter = enNameLowerCase != null && (enNameLowerCase.contains(queryLowerCase) || enNameLowerCase.contains(queryLowerCase));
                        boolean isoCodeEqualsFilter = country.isoCode.toLowerCase().equals(queryLowerCase);

                        if (nameContainsFilter || enNameContainsFilter || isoCodeEqualsFilter) {
                            tempFiltered.add(country);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = tempFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence query, FilterResults filterResults) {
                // The cast is unchecked, but performFiltering above always stores a List<Country>.
                filteredCountries = (List<Country>) filterResults.values;
                notifyDataSetChanged();

                // The empty-state view is changed only after a filter pass; the initial list never
                // toggles it.
                if (filteredCountries.isEmpty()) {
                    noResultTexView.setVisibility(View.VISIBLE);
                } else {
                    noResultTexView.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredCountries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryCodeViewHolder viewHolder = (CountryCodeViewHolder) holder;

        // Positions index filteredCountries, matching getItemCount, not the full list.
        final Country country = filteredCountries.get(position);

        if (country != null) {
            // Holders are recycled, so visibility is reset here; otherwise a row hidden for a null
            // entry would stay hidden when reused.
            viewHolder.nameTextView.setVisibility(View.VISIBLE);
            viewHolder.isoCodeTextView.setVisibility(View.VISIBLE);
            viewHolder.flagImageView.setVisibility(View.VISIBLE);

            // With hideIsoCode false the name is formatted with the uppercased ISO code through a
            // string resource; the phone code is formatted through a resource the same way below.
            if (!hideIsoCode) {
                viewHolder.nameTextView.setText(context.getString(R.string.country_picker_format_country_with_iso_code, country.name, country.isoCode.toUpperCase()));
            } else {
                viewHolder.nameTextView.setText(country.name);
            }
            viewHolder.isoCodeTextView.setText(context.getResources().getString(R.string.country_picker_format_phone_code_with_plus, country.phoneCode));

            @DrawableRes int flagResourceId = Objects.getFlagResID(context, country, R.drawable.flag_transparent);

            viewHolder.flagImageView.setImageResource(flagResourceId);
        } else {
            viewHolder.nameTextView.setVisibility(View.GONE);
            viewHolder.isoCodeTextView.setVisibility(View.GONE);
            viewHolder.flagImageView.setVisibility(View.GONE);
        }

        // The click listener is set even for null entries, which then pass null to onCountryClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCountryClickListener.onCountryClick(country);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        return new CountryCodeViewHolder(v);
    }

    public class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public TextView nameTextView;
        public TextView isoCodeTextView;
        public ImageView flagImageView;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);

            rootView = (RelativeLayout)itemView;
            nameTextView = (TextView)rootView.findViewById(R.id.name_text_view);
            isoCodeTextView = (TextView)rootView.findViewById(R.id.iso_code_text_view);
            flagImageView = (ImageView)rootView.findViewById(R.id.flag_image_view);
        }
    }

}
