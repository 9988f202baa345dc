/*
 * Shows one news article read from local Sugar ORM storage by its server id, and records that it
 * was opened. onCreate reads the id from the fragment arguments. onCreateView binds the required
 * child views into a NewsDetailBinding and fills the image, title, content, source, date and share
 * buttons from the stored NewsItem. It then runs two tracking steps: a per-item click request, and
 * a monthly count of distinct opened items kept in NewsItemOpenedThisMonth rows and two preference
 * flags. The binding is used by onScrollChanged for a parallax header and cleared in
 * onDestroyView, so scroll callbacks depend on it being set between those two calls.
 */
package de.zenletor.smartcity.components.news.fragment;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.orm.query.Condition;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.orm.SugarRecord;
import com.orm.query.Select;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.fragment.ImageLoadListener;
import de.zenletor.smartcity.components.news.ottoevents.NewsLoadedEvent;
import de.zenletor.smartcity.components.news.request.TrackMonthlyNewsRequest;
import de.zenletor.smartcity.components.news.request.TrackNewsDetailClickRequest;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsItemOpenedThisMonth;
import de.zenletor.smartcity.components.news.sugaritem.NewsSourceExtItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsTrackingItem;
import de.zenletor.smartcity.databinding.NewsDetailBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.ObservableScrollView;
import de.zenletor.smartcity.uielements.ScrollChangeListener;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements ScrollChangeListener so the observable scroll view can report scrolling back to this
 * fragment; onCreateView registers it.
 */
public class NewsDetailFragment extends Fragment implements ScrollChangeListener {
    /**
     * Row loaded in onCreateView for newsItemId; null when no stored item matches, in which case
     * all content filling and tracking below are skipped.
     */
    public NewsItem newsItem;
    public NewsDetailBinding binding;
    /**
     * Server id of the article; stays -1 when the fragment has no arguments or they lack a
     * news_item_id entry, and then the lookup only succeeds if a row really has server_id -1.
     */
    public int newsItemId = -1;

    public NewsDetailFragment() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            newsItemId = bundle.getInt("news_item_id", -1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout parameters; the fragment
        // framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_news_detail, container,
                false);

        // bind all required views, failing on the first missing one
        SwaTextview articleLink = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.news_detail_article_link);
        if (articleLink == null) {
            throw missingView(view, R.id.news_detail_article_link);
        }
        // The share view is only checked for presence; NewsDetailBinding receives no reference to
        // it.
        if (LunamasUtils.findChildViewById(view, R.id.news_detail_article_share) == null) {
            throw missingView(view, R.id.news_detail_article_share);
        }
        SwaTextview contentTextview = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.news_detail_content_textview);
        if (contentTextview == null) {
            throw missingView(view, R.id.news_detail_content_textview);
        }
        AspectRatioImageView image = (AspectRatioImageView) LunamasUtils.findChildViewById(view, R.id.news_detail_image);
        if (image == null) {
            throw missingView(view, R.id.news_detail_image);
        }
        ProgressBar imageProgress = (ProgressBar) LunamasUtils.findChildViewById(view, R.id.news_detail_image_progress);
        if (imageProgress == null) {
            throw missingView(view, R.id.news_detail_image_progress);
        }
        RelativeLayout parallaxImage = (RelativeLayout) LunamasUtils.findChildViewById(view, R.id.news_detail_parallax_image);
        if (parallaxImage == null) {
            throw missingView(view, R.id.news_detail_parallax_image);
        }
        SwaTextview releaseTextview = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.news_detail_release_textview);
        if (releaseTextview == null) {
            throw missingView(view, R.id.news_detail_release_textview);
        }
        ObservableScrollView scrollView = (ObservableScrollView) LunamasUtils.findChildViewById(view, R.id.news_detail_scroll_view);
        if (scrollView == null) {
            throw missingView(view, R.id.news_detail_scroll_view);
        }
        LinearLayout shareContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.news_detail_share_container);
        if (shareContainer == null) {
            throw missingView(view, R.id.news_detail_share_container);
        }
        LinearLayout shareEmail = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.news_detail_share_email);
        if (shareEmail == null) {
            throw missingView(view, R.id.news_detail_share_email);
        }
        ImageView shareEmailIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.news_detail_share_email_icon);
        if (shareEmailIcon == null) {
            throw missingView(view, R.id.news_detail_share_email_icon);
        }
        LinearLayout shareSelection = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.news_detail_share_selection);
        if (shareSelection == null) {
            throw missingView(view, R.id.news_detail_share_selection);
        }
        ImageView shareSelectionIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.news_detail_share_selection_icon);
        if (shareSelectionIcon == null) {
            throw missingView(view, R.id.news_detail_share_selection_icon);
        }
        LinearLayout shareTwitter = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.news_detail_share_twitter);
        if (shareTwitter == null) {
            throw missingView(view, R.id.news_detail_share_twitter);
        }
        ImageView shareTwitterIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.news_detail_share_twitter_icon);
        if (shareTwitterIcon == null) {
            throw missingView(view, R.id.news_detail_share_twitter_icon);
        }
        LinearLayout shareWhatsapp = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.news_detail_share_whatsapp);
        if (shareWhatsapp == null) {
            throw missingView(view, R.id.news_detail_share_whatsapp);
        }
        ImageView shareWhatsappIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.news_detail_share_whatsapp_icon);
        if (shareWhatsappIcon == null) {
            throw missingView(view, R.id.news_detail_share_whatsapp_icon);
        }
        SwaTextview sourceTextview = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.news_detail_source_textview);
        if (sourceTextview == null) {
            throw missingView(view, R.id.news_detail_source_textview);
        }
        SwaTextview titleTextview = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.news_detail_title_textview);
        if (titleTextview == null) {
            throw missingView(view, R.id.news_detail_title_textview);
        }

        // The root is cast to RelativeLayout, so the layout's top-level element must be one or
        // this throws ClassCastException; arguments must follow the binding constructor's
        // parameter order.
        binding = new NewsDetailBinding((RelativeLayout) view, articleLink, contentTextview, image,
                imageProgress, parallaxImage, releaseTextview, scrollView, shareContainer,
                shareEmail, shareEmailIcon, shareSelection, shareSelectionIcon, shareTwitter,
                shareTwitterIcon, shareWhatsapp, shareWhatsappIcon, sourceTextview,
                titleTextview);

        setRetainInstance(false);
        e.post(new DateSelectedEvent("", false));

        f.hideFab();
        // From here on every scroll of the content calls onScrollChanged on this fragment, which
        // reads binding.
        binding.newsDetailScrollView.setOnScrollChangedListener(this);

        binding.newsDetailScrollView.setNestedScrollingEnabled(false);

        // Selects the first NewsItem whose server_id column equals newsItemId; first() yields null
        // when nothing matches, which the null check below relies on.
        Select newsItemQuery = new Select(NewsItem.class);
        Condition newsItemCondition = new Condition("server_id");
        newsItemCondition.eq(newsItemId);
        newsItemQuery.where(new Condition[]{newsItemCondition});
        newsItem = (NewsItem) newsItemQuery.first();
        if (newsItem != null) {
            // A null image link is replaced by an empty string, so load() never receives null.
            String imageLink = newsItem.getImage() != null ? newsItem.getImage() : "";
            // load image
            binding.newsDetailImageProgress.setVisibility(View.VISIBLE);

            // Glide.with(this) ties the request to this fragment's lifecycle; news_empty_image is
            // shown while loading and again on failure, and the picture is center-cropped into the
            // aspect-ratio view.
            com.bumptech.glide.Glide.with(this)
                    .load(imageLink)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.drawable.news_empty_image)
                            .error(R.drawable.news_empty_image)
                            .centerCrop())
                    .listener(new ImageLoadListener(this, 5))
                    .into(binding.newsDetailImage);

            // set the title
            binding.newsDetailTitleTextview.setText(newsItem.getTitle());

            binding.newsDetailContentTextview.setText(newsItem.getContent());

            List<String> args = new ArrayList<String>();
            String whereClause = "";
            String[] arrayArgs = new String[args.size()];
            for (int i = 0; i < args.size(); i++) {
                arrayArgs[i] = args.get(i).toString();
            }

            List<NewsSourceExtItem> news_source_list = SugarRecord.find(NewsSourceExtItem.class,
                    whereClause, arrayArgs, "", "", "");


            // Finds the extra source record whose source column equals the item's source, to show
            // its long name.
            Select query = new Select(NewsSourceExtItem.class);
            Condition sourceCondition = new Condition("source");
            sourceCondition.eq(newsItem.getSource());
            query.where(new Condition[]{sourceCondition});
            NewsSourceExtItem newsSourceExtItem = (NewsSourceExtItem) query.first();

            // With no matching source record the label is empty, so toUpperCase is never called on
            // a missing record.
            String sourceGroupName = newsSourceExtItem != null ? newsSourceExtItem.getLongName() : "";

            binding.newsDetailSourceTextview.setText(sourceGroupName.toUpperCase());

            // publish date
            if (newsItem.getPublishDate() != -1) {
                // map milliseconds to date
                Date date = new Date(newsItem.getPublishDate());
                // Formats the millisecond timestamp as day.month.year with a 24-hour time, in the
                // device's default time zone; Locale.GERMAN fixes the locale used for formatting.
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
                String dateString = formatter.format(date);
                // The localized time_suffix string is appended directly after the formatted date
                // and time, with no separator added.
                binding.newsDetailReleaseTextview.setText(new StringBuilder().append(dateString)
                        .append(getString(R.string.time_suffix)).toString());
            } else {
                // A publish date of -1 marks a missing date, so the whole release line is removed
                // from the layout instead of showing a bogus time.
                binding.newsDetailReleaseTextview.setVisibility(View.GONE);
            }

            // The share row is shown by default and hidden again just below when the item has no
            // link, since every share action needs one.
            binding.newsDetailShareContainer.setVisibility(View.VISIBLE);

            // check if link exists
            if (newsItem.getLink() == null) {
                binding.newsDetailShareContainer.setVisibility(View.GONE);
            } else {
                // Each share icon is tinted with the swa_text color; SRC_ATOP keeps the icon's own
                // transparency and replaces only its visible pixels' color.
                binding.newsDetailShareSelectionIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                binding.newsDetailShareWhatsappIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                binding.newsDetailShareTwitterIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                binding.newsDetailShareEmailIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                // Each click target gets a NewsDetailClickListener with this fragment and a
                // distinct code from 0 to 4 to tell the targets apart.
                binding.newsDetailArticleLink.setOnClickListener(new NewsDetailClickListener(this, 0));

                binding.newsDetailShareEmail.setOnClickListener(new NewsDetailClickListener(this, 1));


                // The generic share selection is always offered when a link exists, unlike the two
                // app-specific buttons below.
                binding.newsDetailShareSelection.setVisibility(View.VISIBLE);
                binding.newsDetailShareSelection.setOnClickListener(new NewsDetailClickListener(this, 2));

                boolean whatsAppInstalled = false;
                PackageManager pm = SwaApp.instance.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, so the flag stays false and the button is hidden.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    whatsAppInstalled = true;
                } catch (PackageManager.NameNotFoundException err) {
                    // app not available
                }
                if (whatsAppInstalled) {
                    // app is available
                    binding.newsDetailShareWhatsapp.setVisibility(View.VISIBLE);
                    binding.newsDetailShareWhatsapp.setOnClickListener(new NewsDetailClickListener(this, 3));
                } else {
                    binding.newsDetailShareWhatsapp.setVisibility(View.GONE);
                }

                boolean twitterInstalled = false;
                PackageManager pmTwitter = SwaApp.instance.getPackageManager();
                try {
                    // Same installation check as above, for the second app-specific share button.
                    pmTwitter.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
                    twitterInstalled = true;
                } catch (PackageManager.NameNotFoundException err) {
                    // app not available
                }
                if (twitterInstalled) {
                    binding.newsDetailShareTwitter.setVisibility(View.VISIBLE);
                    binding.newsDetailShareTwitter.setOnClickListener(new NewsDetailClickListener(this, 4));
                } else {
                    binding.newsDetailShareTwitter.setVisibility(View.GONE);
                }


            }
        }

        // Tracking runs only for a stored item whose source has an extra record, because both
        // requests need that record's tracking name.
        if (newsItem != null) {
            Select queryTemp = new Select(NewsSourceExtItem.class);
            Condition sourceConditionTemp = new Condition("source");
            sourceConditionTemp.eq(newsItem.getSource());
            queryTemp.where(new Condition[]{sourceConditionTemp});
            NewsSourceExtItem newsSourceExt = (NewsSourceExtItem) queryTemp.first();
            if (newsSourceExt != null) {
                getString(R.string.piwik_category_news);
                getString(R.string.piwik_action_news_detail_show);
                newsSourceExt.getSource();
                getString(R.string.piwik_category_news);
                getString(R.string.piwik_action_news_detail_show_grouped);
                newsSourceExt.getPiwikTrackingName();
                String piwikTrackingName = newsSourceExt.getPiwikTrackingName();

                // single item tracking
                TrackNewsDetailClickRequest trackNewsDetailClickRequest = new TrackNewsDetailClickRequest(newsItemId, piwikTrackingName);
                // When this check fails, the no_internet message is shown and NewsLoadedEvent(0)
                // is posted instead of queueing the click request; the monthly counting below
                // still runs.
                if (!e.isOnline(trackNewsDetailClickRequest.swaApp)) {

                    LunamasUtils.showMessage(R.string.no_internet, 300);
                    e.post(new NewsLoadedEvent(0));
                } else {
                    Select queryTemp1 = new Select(NewsTrackingItem.class);
                    Condition trackingCondition = new Condition("server_id");
                    trackingCondition.eq(trackNewsDetailClickRequest.serverId);
                    queryTemp1.where(new Condition[]{trackingCondition});
                    // The click request is queued only when no NewsTrackingItem row carries the
                    // request's serverId, so repeat openings do not resend it.
                    if (queryTemp1.count() <= 0) {
                        Log.d("NEWS TRACKING: ", "unique item! ... Sending request");
                        SwaApp.instance.lunaMasClient.getRequestQueue().add(trackNewsDetailClickRequest);
                    }
                }

                // total monthly news opened tracking

                Select queryItem3 = new Select(NewsTrackingItem.class);
                Condition monthlyTrackingCondition = new Condition("server_id");
                monthlyTrackingCondition.eq(newsItemId);
                queryItem3.where(new Condition[]{monthlyTrackingCondition});

                // Monthly counting also runs only while no NewsTrackingItem row exists for
                // newsItemId.
                if (queryItem3.count() > 0) {
                    Log.d("Monthly NEWS TRACKING: ", "item " + newsItemId + "IS NOT unique ");
                } else {
                    Log.d("Monthly NEWS TRACKING: ", "item:" + newsItemId + " IS unique ");

                    // Mode 0 is MODE_PRIVATE; this file holds the flags swa_prefs_news_tracking_1
                    // (first-of-month request sent) and swa_prefs_news_tracking_10 (over-ten
                    // request sent).
                    SharedPreferences settings = SwaApp.instance.getSharedPreferences(
                            "swa_prefs_news_tracking", 0);

                    Select queryItem1 = new Select(NewsItem.class);
                    Condition itemCondition = new Condition("server_id");
                    itemCondition.eq(newsItemId);
                    queryItem1.where(new Condition[]{itemCondition});
                    NewsItem newsItemTracking = (NewsItem) queryItem1.first();
                    if (newsItemTracking != null) {

                        Calendar cal = Calendar.getInstance();
                        // Calendar.MONTH is zero-based (0 to 11) and carries no year, so rows are
                        // matched by month number only.
                        int month = cal.get(Calendar.MONTH);

                        Select totalQuery = new Select(NewsItemOpenedThisMonth.class);
                        Condition monthCondition = new Condition("month");
                        monthCondition.eq(month);
                        totalQuery.where(new Condition[]{monthCondition});

                        NewsItemOpenedThisMonth newsItemOpenedThisMonth = (NewsItemOpenedThisMonth) totalQuery.first();

                        // No row for the current month means any stored rows belong to another
                        // month, so all are deleted, this item starts the new list, the flags are
                        // reset and a count-1 request is sent.
                        if (newsItemOpenedThisMonth == null) {
                            //first entry this month
                            SugarRecord.deleteAll(NewsItemOpenedThisMonth.class);
                            Log.d("Monthly NEWS TRACKING: ", "no item added yet this month - " + month);
                            NewsItemOpenedThisMonth newsItemOpenedMonthly = new NewsItemOpenedThisMonth(newsItemId, month);
                            newsItemOpenedMonthly.save();
                            settings.edit().putBoolean("swa_prefs_news_tracking_1", true).putBoolean("swa_prefs_news_tracking_10", false).apply();
                            TrackMonthlyNewsRequest trackMonthlyNewsRequest = new TrackMonthlyNewsRequest(1, piwikTrackingName);
                            trackMonthlyNewsRequest.sendTracking();
                        } else {
                            Log.d("Monthly NEWS TRACKING: ", "items found");
                            //if we already sent the first analytics, we are not sending them anymore:
                            if (!settings.getBoolean("swa_prefs_news_tracking_1", false)) {
                                Log.d("Monthly NEWS TRACKING: ", "sending first news this month again");
                                TrackMonthlyNewsRequest trackMonthlyNewsRequest = new TrackMonthlyNewsRequest(1, piwikTrackingName);
                                trackMonthlyNewsRequest.sendTracking();
                            }


                            List<String> args = new ArrayList<String>();
                            String whereClause = "";
                            String[] arrayArgs = new String[args.size()];
                            for (int i = 0; i < args.size(); i++) {
                                arrayArgs[i] = args.get(i).toString();
                            }
                            // The empty where clause counts every NewsItemOpenedThisMonth row;
                            // after the monthly reset these all belong to the current month.
                            long currentListSize = SugarRecord.count(NewsItemOpenedThisMonth.class, whereClause,
                                    arrayArgs, "", "", "");
                            Log.d("Monthly NEWS TRACKING: ", "currentListSize: " + currentListSize);
                            // More than 10 means 11 or more distinct items this month; the list
                            // stops growing here and only the over-ten request is considered.
                            if (currentListSize > 10) {
                                Log.d("Monthly NEWS TRACKING: ", "Request already sent");
                                if (settings.getBoolean("swa_prefs_news_tracking_10", false)) {
                                    // The over-ten request was already sent this month, so the
                                    // method returns at once.
                                    return view;
                                } else {
                                    Log.d("Monthly NEWS TRACKING: ", "Request already sent");
                                    // The flag is not set on this path, so this request is sent
                                    // again on later openings until the flag gets set.
                                    TrackMonthlyNewsRequest trackMonthlyNewsRequest = new TrackMonthlyNewsRequest(11, piwikTrackingName);
                                    trackMonthlyNewsRequest.sendTracking();
                                }
                            } else {
                                // check if for some reason this item already exists
                                Select itemQuery2 = new Select(NewsItemOpenedThisMonth.class);
                                Condition openedCondition = new Condition("server_id");
                                openedCondition.eq(newsItemTracking.getServerId());
                                itemQuery2.where(new Condition[]{openedCondition});

                                // Guards against saving a second row for the same server id, which
                                // would inflate the distinct-item count.
                                NewsItemOpenedThisMonth newsItemTrackingOpenedThisMonth = (NewsItemOpenedThisMonth) itemQuery2.first();

                                if (newsItemTrackingOpenedThisMonth == null) {
                                    Log.d("Monthly NEWS TRACKING: ", "adding new item: ");
                                    NewsItemOpenedThisMonth newsItemOpenedMonthly = new NewsItemOpenedThisMonth(
                                            newsItemTracking.getServerId(), month);
                                    newsItemOpenedMonthly.save();

                                } else {
                                    Log.d("Monthly NEWS TRACKING: ", "item already opened ");
                                }

                                args = new ArrayList<String>();
                                whereClause = "";
                                arrayArgs = new String[args.size()];
                                for (int i = 0; i < args.size(); i++) {
                                    arrayArgs[i] = args.get(i).toString();
                                }
                                long newCurrentListSize = SugarRecord.count(NewsItemOpenedThisMonth.class, whereClause,
                                        arrayArgs, "", "", "");
                                Log.d("Monthly NEWS TRACKING: ", "newListSize: " + newCurrentListSize);
                                // Example: with 10 rows stored, opening a new item saves an 11th
                                // row, 11 > 10, so the flag is set and a count-11 request sent;
                                // later openings then take the branch above and return early.
                                if (newCurrentListSize > 10) {
                                    Log.d("10 NEWS TRACKING: ", "sending request");
                                    settings.edit().putBoolean("swa_prefs_news_tracking_10", true).apply();
                                    TrackMonthlyNewsRequest trackMonthlyNewsRequest = new TrackMonthlyNewsRequest(11, piwikTrackingName);
                                    trackMonthlyNewsRequest.sendTracking();
                                }
                            }
                        }
                    }
                }
            }
        }

        return view;
    }

    /**
     * Returns the exception rather than throwing it so callers write throw, which makes each
     * failed lookup end its branch; the message holds the full resource name of the missing id.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view references; onScrollChanged dereferences binding
        // and so must not run after this point.
        binding = null;
    }

    @Override
    public final void onScrollChanged() {
        // The header moves down by half the scroll distance: at scrollY 200 it is translated 100
        // pixels, so on screen it moves up only 100 and trails the text.
        int scrollY = binding.newsDetailScrollView.getScrollY();
        binding.newsDetailParallaxImage.setTranslationY(scrollY * 0.5f);
    }
}
