/*
 * Runs the phone-number step of migrating a city card registration: the user picks a country,
 * types a number carrying that country's dialing prefix, accepts the terms switch and submits a
 * NumberMigrationRequest. Whenever the country table is empty, it is seeded from a bundled JSON
 * asset, and the row matching the device language is marked as chosen. updateSelectedCountry then
 * loads the chosen row, falling back to DE, and keeps the input's prefix in step with it.
 * Submission strips the prefix, trims both parts and queues the request. The Otto @Subscribe
 * handlers then move on to the next screen, or show an error dialog and hide the loading overlay.
 */
package de.zenletor.smartcity.components.citycard.registration

import android.app.AlertDialog
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.g3
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.fasterxml.jackson.databind.ObjectMapper
import com.orm.SugarRecord
import com.squareup.otto.Subscribe

import de.galdebex.android.lunamas.utils.LunamasUtils
import de.zenletor.smartcity.SwaApp
import de.zenletor.smartcity.components.citycard.DismissDialogClickListener
import de.zenletor.smartcity.components.citycard.enums.RegistrationKind
import de.zenletor.smartcity.components.citycard.events.RequestEvent
import de.zenletor.smartcity.components.citycard.registration.choosecountry.CountryChooserFragment
import de.zenletor.smartcity.components.citycard.registration.events.CountryChosenEvent
import de.zenletor.smartcity.components.citycard.registration.events.StateEvent
import de.zenletor.smartcity.components.citycard.registration.sugaritem.RegistrationCountryItem
import de.zenletor.smartcity.components.citycard.registration.utils.CountryListTypeReference
import de.zenletor.smartcity.components.citycard.requests.NumberMigrationRequest
import de.zenletor.smartcity.components.news.ottoevents.NewsLoadedEvent
import de.zenletor.smartcity.ottoevents.DateSelectedEvent
import de.zenletor.smartcity.utils.LinkSpan
import de.swacity.R

import java.io.InputStreamReader
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the start button and the country chooser; the view fields
 * stay null until onCreateView runs and are reached through safe calls.
 */
class MigrationNumberFragment : Fragment(), View.OnClickListener {
    var startButton: View? = null
    var countryChooser: View? = null
    var flagImage: ImageView? = null
    var numberInput: EditText? = null
    var agbCheckbox: SwitchCompat? = null
    var agbText: TextView? = null
    var loadingContainer: View? = null
    var loadingProgress: ProgressBar? = null
    /**
     * Used only to open the country chooser; the other screens are opened through SwaApp.instance
     * directly.
     */
    var app: SwaApp? = null
    var textWatcher: g3? = null

    // Set while the number is changed programmatically
    var isUpdatingText =false
    /**
     * The country whose dialing code is treated as the number's prefix; it is reassigned on every
     * updateSelectedCountry call and read by onClick both to strip the prefix and as the request's
     * countryPrefix.
     */
    var currentCountry: RegistrationCountryItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_migration_number, container, false)
        setHasOptionsMenu(false)
        startButton = rootView?.findViewById(R.id.registration_number_page_start_btn)
        countryChooser = rootView?.findViewById(R.id.registration_number_country_chooser)
        flagImage = rootView?.findViewById(R.id.registration_number_flag_image)
        numberInput = rootView?.findViewById(R.id.registration_number_input)
        agbCheckbox = rootView?.findViewById(R.id.registration_number_agb_checkbox)
        loadingContainer = rootView?.findViewById(R.id.registration_number_loading_container)
        loadingProgress = rootView?.findViewById(R.id.registration_number_loading_progress)
        agbText = rootView?.findViewById(R.id.migration_agb_text)

        com.bumptech.glide.e.post(DateSelectedEvent("", false))

        com.bumptech.glide.f.hideFab()
        // Register this fragment for bus events
        com.bumptech.glide.e.register(this)
        app = SwaApp.instance

        // Both views route to onClick, which tells them apart by view id.
        startButton?.setOnClickListener(this)
        countryChooser?.setOnClickListener(this)

        val context = getContext()
        if (context != null) {
            val agbTextView = agbText
            if (agbTextView != null) {
                val spanFactory = androidx.appcompat.view.a(context, 8)
                val firstLinkSpan: LinkSpan = spanFactory.linkSpan(3, agbTextView)
                val secondLinkSpan: LinkSpan = spanFactory.linkSpan(2, agbTextView)
                // Make the two labels in the text clickable
                androidx.appcompat.view.a.applySpans(
                    agbTextView,
                    arrayOf(android.support.v4.media.b.e(3), android.support.v4.media.b.e(2)),
                    arrayOf<ClickableSpan>(firstLinkSpan, secondLinkSpan)
                )

                // The watcher is created only when a context and the terms text view exist, so
                // without them numberInput gets no text listener.
                val watcher = g3(this, 1)
                textWatcher = watcher
                numberInput?.addTextChangedListener(watcher)
            }
        }

        // Make sure the shared instance exists
        if (com.bumptech.glide.request.transition.a.instance == null) {
            com.bumptech.glide.request.transition.a.instance = com.bumptech.glide.request.transition.a()
        }

        // Taken before the asset is read; a count of zero is the sole condition for seeding the
        // table below.
        val count = SugarRecord.count<RegistrationCountryItem>(RegistrationCountryItem::class.java, "", arrayOf<String>(), "", "", "")

        var countryList: List<RegistrationCountryItem> = ArrayList()
        // Only import the country file when the table is still empty
        val shouldImport = try {
            val countryJsonFileName = "countries/country_codes.json"
            val inputStream = SwaApp.instance.assets.open(countryJsonFileName)
            val reader = InputStreamReader(inputStream)
            val mapper = ObjectMapper()
            countryList = mapper.readValue<List<RegistrationCountryItem>>(
                reader,
                CountryListTypeReference()
            )
            // A failure opening or parsing the asset lands in the catch and yields false, so
            // nothing is saved; with an empty table, updateSelectedCountry then finds no row and
            // returns before setting the flag.
            count == 0.toLong()
        } catch (e: Exception) {
            false
        }

        if (shouldImport) {
            for (country in countryList) {
                // Entries without a dialing code are skipped and never stored, so the queries in
                // updateSelectedCountry cannot return them.
                if (!com.bumptech.glide.e.hasText(country.dialingCode)) {
                    continue
                }

                // API 24 and later read the first entry of the locale list, older versions the
                // single locale field; either way the language is uppercased, e.g. "de" becomes
                // "DE", to be compared with languageKey.
                val countryCode =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        SwaApp.instance.resources.configuration.locales.get(0)
                            .language.uppercase(Locale.getDefault())
                    } else {
                        SwaApp.instance.resources.configuration.locale.language.uppercase(Locale.getDefault())
                    }

                // The row whose languageKey equals the device language is stored as chosen, which
                // is what the chosen = 1 query in updateSelectedCountry picks up first.
                if (countryCode == country.languageKey) {


                    country.isChosen = true

                } else {

                    country.isChosen = false

                }

                //  getting value before space or dash
                country.dialingCode = "+" + country.dialingCode!!.split("-")[0].split(" ")[0] + " "
                // Worked example of the normalisation above: "1-684" keeps "1" and is saved as "+1
                // ", "44 1481" as "+44 "; the trailing space is part of the stored prefix that the
                // input text is later matched against.
                country.save()
            }
        }

        // Runs after the possible import, so a seeded chosen row already exists when it is first
        // queried.
        updateSelectedCountry()

        return rootView
    }

    override fun onPause() {
        super.onPause()
        // The overlay is hidden whenever the fragment pauses, regardless of any request still
        // outstanding.
        loadingContainer?.visibility = View.INVISIBLE

        com.bumptech.glide.e.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        com.bumptech.glide.e.register(this)
    }

    /**
     * First removes the previous country's prefix from the input, then reloads the chosen row and
     * prepends its prefix. Example: with text "+49 1701234" and a new choice of "+43 ", the text
     * becomes "1701234" and then "+43 1701234".
     */
    fun updateSelectedCountry() {
        //Checking for prefix country code and removing if exist.
        //Adding the current country's prefix if it is missing.

        if(currentCountry != null){
            if(numberInput?.text != null){
                // Prefix matching is exact, trailing space included, so text such as "+491701234"
                // is left as it is.
                if(numberInput?.text.toString().startsWith(currentCountry!!.dialingCode!!))
                    numberInput?.setText(numberInput?.text.toString().removePrefix(currentCountry!!.dialingCode!!))
            }
        }

            val chosenSelect = com.orm.query.Select(RegistrationCountryItem::class.java)
            val chosenCondition = com.orm.query.Condition("chosen")
            chosenCondition.eq("1")
            chosenSelect.where(chosenCondition)
            currentCountry = chosenSelect.first() as RegistrationCountryItem?
            if (currentCountry == null) {
                // Fallback when no row is flagged chosen: the row whose language_key is DE.
                val defaultSelect = com.orm.query.Select(RegistrationCountryItem::class.java)
                val languageCondition = com.orm.query.Condition("language_key")
                languageCondition.eq("DE")
                defaultSelect.where(languageCondition)
                currentCountry = defaultSelect.first() as RegistrationCountryItem?
            }
            if(currentCountry == null){
                // With no country at all, the flag, the input prefix and the progress tint are
                // left unchanged.
                return
            }
            if(numberInput?.text != null){
                if(!numberInput?.text.toString().startsWith(currentCountry!!.dialingCode!!)){
                    numberInput?.setText("${currentCountry!!.dialingCode!!}${ numberInput!!.text}" )
                }

            }
        flagImage?.setImageResource(currentCountry!!.imageResId)


        // mutate() gives this drawable its own state, so the white filter does not carry over to
        // other users of the same drawable resource.
        if (loadingProgress?.indeterminateDrawable != null) {

            //Tint the progress indicator white
            loadingProgress?.indeterminateDrawable?.mutate()?.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.white_plain), PorterDuff.Mode.SRC_IN)

        }

    }

    /**
     * Shows a one-button dialog on the hosting activity; shared by the terms, empty-number and
     * verification-failure paths.
     */
    fun showErrorDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.alert_accept, DismissDialogClickListener(1))
            .show()
    }

    override fun onClick(v: View) {


        // The number without its prefix, computed for both buttons: "+49 1701234" with prefix "+49
        // " gives "1701234". A missing country, missing text or text not starting with the exact
        // prefix all give an empty string.
        val old_number = if (currentCountry != null  ) {

            if(numberInput?.text != null) {


                if (numberInput?.text.toString()
                        .startsWith(currentCountry!!.dialingCode!!)
                ) numberInput?.text.toString()
                    .removePrefix(currentCountry!!.dialingCode!!) else ""
            }else {""}
        }else{""}

        val activity = getActivity()
        // Hides the soft keyboard for whichever view has focus before either action proceeds.
        val view = activity?.currentFocus
        if (view != null) {
            val imm = getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        when (v.id) {

            R.id.registration_number_country_chooser -> {
                 // Writes back the bare number, so the input shows no prefix while the chooser is
                 // open; the flag is true only for this setText.
                 isUpdatingText = true
                 numberInput?.setText(old_number)
                 isUpdatingText = false
                // The chooser is shown with a non-null, empty arguments bundle.
                app?.showFragment( CountryChooserFragment().apply { if(this.arguments==null) this.arguments = Bundle() })
            }

            R.id.registration_number_page_start_btn -> {
                // An unchecked terms switch stops submission first; a null switch makes the
                // comparison false and lets submission continue.
                if (agbCheckbox?.isChecked == false) {
                    var title = getString(R.string.registration_number_agb_error_dialog_title)
                    var message = getString(R.string.registration_number_agb_error_dialog_message)
                    showErrorDialog(title, message)
                    return
                }
                // An empty bare number, including text whose prefix does not match, leads to the
                // number error dialog instead.
                if (com.bumptech.glide.e.hasText(old_number)) {
                    loadingContainer?.visibility = View.VISIBLE
                    val registerSmsRequest = NumberMigrationRequest(currentCountry?.dialingCode,
                        old_number
                    )
                    // Build the request body from the trimmed prefix and number
                    registerSmsRequest.jsonBody = JSONObject()
                    // Trimming drops the trailing space stored with the imported dialing codes, so
                    // "+49 " is sent as "+49".
                    registerSmsRequest.countryPrefix = registerSmsRequest.countryPrefix?.trim { it <= ' ' }
                    registerSmsRequest.phone = registerSmsRequest.phone?.trim { it <= ' ' }
                    // A JSONException is only logged; the request still goes out with whichever
                    // fields were put before it.
                    try {
                        registerSmsRequest.jsonBody!!.put("countryPrefix", registerSmsRequest.countryPrefix)
                        registerSmsRequest.jsonBody!!.put("phone", registerSmsRequest.phone)
                    } catch (e: JSONException) {
                        Log.e("NumberMigrationRequest", e.localizedMessage)
                    }
                    // Connectivity is checked after the body is built; when offline, the overlay
                    // is hidden again and the request is never queued.
                    if(!com.bumptech.glide.e.isOnline(SwaApp.instance)){
                        LunamasUtils.showToast(R.string.no_internet, 300)
                        loadingContainer?.visibility = View.INVISIBLE
                        com.bumptech.glide.e.post(NewsLoadedEvent(0))
                        return
                    }
                    // Once queued, the loading overlay stays shown until onVerificationFail or
                    // onPause hides it.
                    SwaApp.instance.lunaMasClient.requestQueue
                        .add(registerSmsRequest)
                }else{
                    val title = getString(R.string.registration_number_number_error_dialog_title)
                    val message = getString(R.string.registration_number_number_error_dialog_message)
                    showErrorDialog(title, message)
                }
            }

        }
    }

    /**
     * Handles only events tagged NumberMigrationRequest; a count equal to
     * WhenBackendActionSuccess.SUCCESS opens CityCardRegistrationFragment marked as MIGRATION, and
     * any other count opens RegistrationPinFragment.
     */
    @Subscribe
    fun onRequestSuccessEvent(event: RequestEvent) {

            if (event.requestTag == "NumberMigrationRequest") {
                when (event.count) {
                    WhenBackendActionSuccess.SUCCESS -> {
                        SwaApp.instance.showFragment( CityCardRegistrationFragment().apply {
                                val bundle = Bundle()
                                bundle.putSerializable("registration_type_key", RegistrationKind.MIGRATION)
                                this.arguments = bundle
                            })
                    }
                    else -> SwaApp.instance.showFragment(RegistrationPinFragment())
                }
            }
    }

    /**
     * Reloads the chosen country so the flag and the input prefix follow the new selection.
     */
    @Subscribe
    fun onCountryChange(event: CountryChosenEvent) {

        updateSelectedCountry()

    }

    /**
     * Shows an error only when event.enabled is true; index 40 selects the user error message and
     * every other index the generic number message, both under the same title. The overlay is
     * hidden in all cases.
     */
    @Subscribe
    fun onVerificationFail(event: StateEvent) {
        if (event.enabled) {
            val title: String;
            val message: String
            if (event.index == 40) {
                title = getString(R.string.registration_number_number_error_dialog_title)
                message = getString(R.string.registration_number_user_error_dialog_message)
            } else {
                title = getString(R.string.registration_number_number_error_dialog_title)
                message = getString(R.string.registration_number_number_error_dialog_message)

            }

            showErrorDialog(title, message)
        }
        loadingContainer?.visibility = View.INVISIBLE

    }

    companion object {
        const val NO_ERROR: Int = 0
    }
}
