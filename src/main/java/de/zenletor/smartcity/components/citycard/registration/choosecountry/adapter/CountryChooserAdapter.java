/*
 * One RecyclerView adapter serves seven list kinds, chosen by the mode int given to a constructor:
 * 0 countries, 1 event sources, 2 location categories, 3 locations, 4 location subcategories, 5
 * tourist lines, and any other value news sources. Each method switches on that mode.
 * onCreateViewHolder inflates the matching row layout, and onBindViewHolder casts items.get(i) to
 * the mode's item class and fills the holder's views. getItemViewType adds a second layout only
 * for a leading DE country row. The mode is fixed at construction, so items must hold the class
 * that mode expects or binding throws ClassCastException.
 */
package de.zenletor.smartcity.components.citycard.registration.choosecountry.adapter;

import android.graphics.PorterDuff;
import android.support.v4.media.c;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.d;
import androidx.appcompat.view.h;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.registration.choosecountry.viewholder.CountryViewHolder;
import de.zenletor.smartcity.components.citycard.registration.sugaritem.RegistrationCountryItem;
import de.zenletor.smartcity.components.events.fragment.ImageLoadListener;
import de.zenletor.smartcity.components.events.sugaritem.EventSourceExtItem;
import de.zenletor.smartcity.components.events.viewholder.EventSourceFilterViewHolder;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationSubCategoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;
import de.zenletor.smartcity.components.locations.viewholder.CategoryViewHolder;
import de.zenletor.smartcity.components.locations.viewholder.LocationViewHolder;
import de.zenletor.smartcity.components.locations.viewholder.SubCategoryViewHolder;
import de.zenletor.smartcity.components.locations.viewholder.TouristLineViewHolder;
import de.zenletor.smartcity.components.news.sugaritem.NewsSourceExtItem;
import de.zenletor.smartcity.components.news.viewholder.NewsFilterViewHolder;
import de.zenletor.smartcity.databinding.ImageListBinding;
import de.zenletor.smartcity.databinding.ImageTextItemBinding;
import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;

import java.util.ArrayList;
import java.util.List;

public final class CountryChooserAdapter extends RecyclerView.Adapter {

    /**
     * setItems replaces this list wholesale. The first constructor gives the adapter its own copy,
     * while the second shares the caller's list.
     */
    public List items;
    /**
     * This is the list kind, not a RecyclerView view type. RecyclerView passes getItemViewType's
     * result, not this field, to onCreateViewHolder.
     */
    public final int viewType;

    /**
     * Every branch copies the list, so later changes by the caller, such as to the fragment's
     * countryItems, don't reach the adapter unless setItems is called. Only mode 4 accepts null
     * and starts empty. In the other modes a null list makes the ArrayList copy throw
     * NullPointerException.
     */
    public CountryChooserAdapter(int i, List items) {
        this.viewType = i;
        switch (i) {
            case 0:
                this.items = new ArrayList(items);
                return;
            case 1:
                this.items = new ArrayList(items);
                return;
            case 2:
                this.items = new ArrayList(items);
                return;
            case 3:
                this.items = new ArrayList(items);
                return;
            case 4:
                if (items != null) {
                    this.items = new ArrayList(items);
                    return;
                } else {
                    this.items = new ArrayList();
                    return;
                }
            case 5:
                this.items = new ArrayList(items);
                return;
            default:
                this.items = new ArrayList(items);
                return;
        }
    }

    // Uses the given list as is, without copying it
    public CountryChooserAdapter(List items, int i) {
        // Edits the caller makes to the shared list show up on the next bind, but RecyclerView
        // only learns of them through a notify call.
        this.viewType = i;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // Every mode returns the list size; the mode affects only binding and layout choice, never
        // the count.
        switch (viewType) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 3:
                return items.size();
            case 4:
                return items.size();
            case 5:
                return items.size();
            default:
                return items.size();
        }

    }

    @Override
    public final int getItemViewType(int i) {
        int z = 0;
        switch (viewType) {
            case 0:
                // a DE entry at the first position gets the highlighted layout
                z = i == 0 && ((RegistrationCountryItem) items.get(i)).getLanguageKey().equals("DE") ? 1 : 0;
                break;
            default:
                break;
        }
        return z;
    }

    /**
     * Copies the list as the constructor does, but with no null case, even in mode 4. It then
     * calls notifyDataSetChanged, so every visible row is rebound rather than only the changed
     * ones.
     */
    public final void setItems(List list) {
        switch (viewType) {
            case 0:
                this.items = new ArrayList(list);
                break;
            case 1:
                this.items = new ArrayList(list);
                break;
            case 2:
                this.items = new ArrayList(list);
                break;
            case 3:
                this.items = new ArrayList(list);
                break;
            case 4:
                this.items = new ArrayList(list);
                break;
            case 5:
                this.items = new ArrayList(list);
                break;
            default:
                this.items = new ArrayList(list);
                break;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (viewType) {
            case 0:
                // A null entry still gets stored on the holder, but binding is skipped, so the
                // recycled views keep whatever the previous row showed.
                RegistrationCountryItem countryItem = (RegistrationCountryItem) items.get(i);
                if (viewHolder instanceof CountryViewHolder) {
                    CountryViewHolder countryViewHolder = (CountryViewHolder) viewHolder;
                    // Each branch stores its item on the holder before filling views, so the
                    // holder always refers to the row it currently displays.
                    countryViewHolder.country = countryItem;
                    if (countryItem != null) {
                        // Both country layouts are built as CountryViewHolder, so this same
                        // binding fills the highlighted DE row and the plain rows.
                        h countryBinding = countryViewHolder.binding;
                        ((ImageView) countryBinding.f).setImageResource(countryItem.getImageResId());
                        ((SwaTextview) countryBinding.h).setText(countryItem.getName());
                        ((SwaTextview) countryBinding.g).setText(countryItem.getDialingCode());
                    }
                }
                break;
            case 1:
                EventSourceExtItem sourceItem = (EventSourceExtItem) items.get(i);
                // The check icon is tinted with swa_text on each bind and shown only for selected
                // sources. INVISIBLE rather than GONE keeps its space, so labels stay aligned
                // whether a row is selected or not.
                if (viewHolder instanceof EventSourceFilterViewHolder) {

                    EventSourceFilterViewHolder sourceViewHolder = (EventSourceFilterViewHolder) viewHolder;
                    sourceViewHolder.source = sourceItem;
                    ImageTextItemBinding binding = sourceViewHolder.binding;
                    binding.label.setText(sourceItem.getDisplayName());
                    binding.icon.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                    binding.icon.setVisibility(sourceViewHolder.source.isSelected() ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case 2:
                LocationCategoryItem categoryItem = (LocationCategoryItem) items.get(i);
                if (viewHolder instanceof CategoryViewHolder) {
                    CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
                    SwaApp instance = SwaApp.instance;
                    categoryViewHolder.category = categoryItem;
                    // Categories of type "empty" are attached to the holder but leave its icon and
                    // name untouched from any earlier bind.
                    if (!categoryItem.getType().equals("empty")) {

                        d categoryBinding = categoryViewHolder.binding;
                        ((ImageView) categoryBinding.g_2).setImageResource(categoryItem.getIconResId());
                        ((SwaTextview) ((d) categoryViewHolder.binding).h_2).setText(categoryItem.getName());
                    }
                }
                break;
            case 3:
                LocationItem locationItem = (LocationItem) items.get(i);
                if (viewHolder instanceof LocationViewHolder) {

                    LocationViewHolder locationViewHolder = (LocationViewHolder) viewHolder;
                    locationViewHolder.location = locationItem;
                    ImageListBinding imageListBinding = (ImageListBinding) locationViewHolder.binding;
                    ((ProgressBar) imageListBinding.thirdItem).setVisibility(View.VISIBLE);
                    com.bumptech.glide.h.loadImage(imageListBinding.image, locationViewHolder.location.getMainPhoto(), R.drawable.location_empty_image_slim, (ProgressBar) ((ImageListBinding) locationViewHolder.binding).thirdItem);
                    // The partner badge uses INVISIBLE and keeps its space. The partner text,
                    // distance and opening-hours rows below use GONE, so the row shrinks when they
                    // are absent.
                    if (locationViewHolder.location.isSmartCityPartner()) {
                        ((ImageView) imageListBinding.firstImage).setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) imageListBinding.firstImage).setVisibility(View.INVISIBLE);
                    }
                    ((SwaTextview) imageListBinding.fourthImage).setText(locationItem.getName());
                    ((SwaTextview) imageListBinding.thirdImage).setText(locationItem.getStreet());
                    ((SwaTextview) imageListBinding.firstItem).setText(locationItem.getCity());
                    // The partner text is shown only when getPartnerString returns non-null for
                    // the app context; otherwise that line is removed from the layout.
                    String partnerString = locationViewHolder.location.getPartnerString(SwaApp.instance);
                    if (partnerString != null) {
                        ((SwaTextview) imageListBinding.fifthItem).setText(partnerString);
                        ((SwaTextview) imageListBinding.fifthItem).setVisibility(View.VISIBLE);
                    } else {
                        ((SwaTextview) imageListBinding.fifthItem).setVisibility(View.GONE);
                    }
                    // Only -1.0f is treated as "no distance". Any other value, including 0, is
                    // formatted and shown.
                    float distance = LunamasUtils.distance(locationViewHolder.location.getLatitude(), locationViewHolder.location.getLongitude());
                    if (distance != -1.0f) {
                        ((SwaTextview) imageListBinding.secondItem).setText(LunamasUtils.formatDistance(distance, false));
                        ((SwaTextview) imageListBinding.secondItem).setVisibility(View.VISIBLE);
                    } else {
                        ((SwaTextview) imageListBinding.secondItem).setVisibility(View.GONE);
                    }
                    // The open state sets both the indicator tint and the label, so the two always
                    // change together. Without opening data the whole bottom layout is hidden.
                    if (locationViewHolder.location.hasOpeningData()) {
                        imageListBinding.bottomLayout.setVisibility(View.VISIBLE);
                        if (locationViewHolder.location.isOpen()) {
                            ((ImageView) imageListBinding.secondImage).setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.location_indocator_is_open), PorterDuff.Mode.SRC_ATOP);
                            ((SwaTextview) imageListBinding.fourthItem).setText(R.string.location_openinghours_is_open_default);
                        } else {
                            ((ImageView) imageListBinding.secondImage).setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.location_indocator_is_closed), PorterDuff.Mode.SRC_ATOP);
                            ((SwaTextview) imageListBinding.fourthItem).setText(R.string.location_openinghours_is_closed);
                        }
                    } else {
                        imageListBinding.bottomLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 4:
                LocationSubCategoryItem subCategoryItem = (LocationSubCategoryItem) items.get(i);
                if (viewHolder instanceof SubCategoryViewHolder) {

                    SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) viewHolder;
                    subCategoryViewHolder.subCategory = subCategoryItem;
                    MailComposer mailComposer = subCategoryViewHolder.binding;
                    // The subcategory image loads with the full-size empty placeholder, not the
                    // slim one used for locations, and with the holder's progress bar.
                    com.bumptech.glide.h.loadImage((ImageView) mailComposer.subject, subCategoryItem.getImageUrl(), R.drawable.location_empty_image, (ProgressBar) mailComposer.text);
                    ((TextView) mailComposer.attachment).setText(subCategoryViewHolder.subCategory.getName());
                    ((TextView) mailComposer.recipients).setText(subCategoryViewHolder.subCategory.getDescription());
                }
                break;
            case 5:
                TouristLineItem touristLineItem = (TouristLineItem) items.get(i);
                if (viewHolder instanceof TouristLineViewHolder) {

                    TouristLineViewHolder touristLineViewHolder = (TouristLineViewHolder) viewHolder;
                    SwaApp touristInstance = SwaApp.instance;
                    touristLineViewHolder.touristLine = touristLineItem;
                    // A null image becomes an empty string, so load always receives a String. The
                    // placeholder and error drawables set below cover an empty or failing address.
                    String image = !(touristLineItem.getImage() == null) ? touristLineViewHolder.touristLine.getImage() : "";
                    ((ProgressBar) ((c) touristLineViewHolder.binding).d).setVisibility(View.VISIBLE);
                    // ImageLoadListener receives this holder and is told when the request succeeds
                    // or fails. centerCrop fills the AspectRatioImageView without leaving empty
                    // bands.
                    com.bumptech.glide.Glide.with(SwaApp.instance).load(image).apply(((com.bumptech.glide.request.RequestOptions) ((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.location_empty_image_slim)).error(R.drawable.location_empty_image_slim)).centerCrop()).listener(new ImageLoadListener(touristLineViewHolder, 3)).into((AspectRatioImageView) ((c) touristLineViewHolder.binding).c);
                    ((SwaTextview) ((c) touristLineViewHolder.binding).e_2).setText(touristLineItem.getSubtitle());
                    ((SwaTextview) ((c) touristLineViewHolder.binding).h).setText(touristLineItem.getTitle());
                    ((SwaTextview) ((c) touristLineViewHolder.binding).g).setText(touristLineItem.getTeaser());
                    ((SwaTextview) ((c) touristLineViewHolder.binding).b_2).setText(" " + touristLineItem.getTravelTime());
                    ((SwaTextview) ((c) touristLineViewHolder.binding).f).setText(" " + touristLineItem.getPOIJSONArray().length());
                }
                break;
            default:
                // Any mode outside 0 to 5 lands here and treats items as NewsSourceExtItem,
                // binding them the same way as event sources.
                NewsSourceExtItem newsItem = (NewsSourceExtItem) items.get(i);
                if (viewHolder instanceof NewsFilterViewHolder) {

                    NewsFilterViewHolder newsViewHolder = (NewsFilterViewHolder) viewHolder;
                    newsViewHolder.sourceItem = newsItem;
                    ImageTextItemBinding newsBinding = newsViewHolder.binding;
                    newsBinding.label.setText(newsItem.getDisplayName());
                    newsBinding.icon.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                    newsBinding.icon.setVisibility(newsViewHolder.sourceItem.isSelected() ? View.VISIBLE : View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        // Mode 0 maps type 0 to viewholder_country and type 1 to viewholder_country_first.
        // getItemViewType yields 1 only in mode 0, so the other modes get only their i == 0 branch
        // from its values. The blank-View fallbacks create holders with no inflated row layout.
        switch (viewType) {
            case 0:
                if (i == 0) {
                    LayoutInflater instance = LayoutInflater.from(recyclerView.getContext());
                    int countryType = CountryViewHolder.DEFAULT_VALUE;
                    return new CountryViewHolder(instance.inflate(R.layout.viewholder_country, recyclerView, false));
                }
                if (i == 1) {
                    LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
                    int countryType = CountryViewHolder.DEFAULT_VALUE;
                    return new CountryViewHolder(inflater.inflate(R.layout.viewholder_country_first, recyclerView, false));
                }
                return new CountryViewHolder(new View(recyclerView.getContext()));
            case 1:
                if (i == 0) {
                    LayoutInflater instance = LayoutInflater.from(recyclerView.getContext());
                    int sourceType = EventSourceFilterViewHolder.VIEW_TYPE;
                    return new EventSourceFilterViewHolder(instance.inflate(R.layout.viewholder_events_source, recyclerView, false));
                }
                return new EventSourceFilterViewHolder(new View(recyclerView.getContext()));
            case 2:
                if (i == 0) {
                    LayoutInflater instance = LayoutInflater.from(recyclerView.getContext());
                    int categoryType = CategoryViewHolder.NONE;
                    return new CategoryViewHolder(instance.inflate(R.layout.viewholder_location_category, recyclerView, false));
                }
                return new CategoryViewHolder(new View(recyclerView.getContext()));
            case 3:
                if (i == 0) {
                    LayoutInflater instance = LayoutInflater.from(recyclerView.getContext());
                    int locationType = LocationViewHolder.NONE;
                    return new LocationViewHolder(instance.inflate(R.layout.viewholder_location_item, recyclerView, false));
                }
                return new LocationViewHolder(new View(recyclerView.getContext()));
            case 4:
                if (i == 0) {
                    LayoutInflater instance = LayoutInflater.from(recyclerView.getContext());
                    int subCategoryType = SubCategoryViewHolder.NONE;
                    return new SubCategoryViewHolder(instance.inflate(R.layout.viewholder_subcatergory_item, recyclerView, false));
                }
                return new SubCategoryViewHolder(new View(recyclerView.getContext()));
            case 5:
                if (i == 0) {
                    LayoutInflater instance = LayoutInflater.from(recyclerView.getContext());
                    int touristLineType = TouristLineViewHolder.NONE;
                    return new TouristLineViewHolder(instance.inflate(R.layout.viewholder_tourist_line_item, recyclerView, false));
                }
                return new TouristLineViewHolder(new View(recyclerView.getContext()));
            default:
                if (i == 0) {
                    LayoutInflater instance = LayoutInflater.from(recyclerView.getContext());
                    int newsType = NewsFilterViewHolder.UNSET;
                    return new NewsFilterViewHolder(instance.inflate(R.layout.viewholder_news_source, recyclerView, false));
                }
                return new NewsFilterViewHolder(new View(recyclerView.getContext()));
        }
    }
}
