/*
 * Collects the inputs for a vehicle inquiry, turns them into one semicolon-separated request that
 * starts with B, and passes it to WebInquiry before opening the Result screen. onCreate loads the
 * option arrays, designUI sizes the widgets and fills in defaults, and setListeners wires the
 * handlers, in that order. Tapping a field opens JalaliCalendar or SelectBox for a result, and
 * onActivityResult uses the request code to write the choice back into the same field and its
 * *_index field. setRelatedSelectBox swaps the dependent type and usage arrays when the group or
 * type changes. sendBodyInquiry reads those indexes and the widget states, validates them and
 * sends the request.
 */
package org.evlavio.mobileinsurance.inquiry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.math.BigDecimal;
import java.util.Date;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.JalaliCalendar;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.MyTextView;
import org.evlavio.mobileinsurance.util.Result;
import org.evlavio.mobileinsurance.util.SelectBox;
import org.evlavio.mobileinsurance.util.Utility;
import org.evlavio.mobileinsurance.util.WebInquiry;

/**
 * One onClick in this activity serves every tappable field and both buttons, and it routes each
 * tap by view id.
 */
public class BodyInquiry extends Activity implements View.OnClickListener {

	/**
	 * part1 to part4 are the collapsible sections that showOrHide toggles, and the matching title
	 * views are what the user taps.
	 */
	LinearLayout part1_title_layout, part2_title_layout, part3_title_layout,
			part4_title_layout, part1, part2, part3, part4;
	MyTextView part1_title, part2_title, part3_title, part4_title, auto_type,
			auto_type_title, auto_group, auto_group_title, zero_kilo_title,
			auto_usage, auto_usage_title, sal_sakht_title, no_tarikh_title,
			fabrik_title, bedun_fabrik_title, gheir_fabrik_title,
			tarikh_engheza_title, tarikh_engheza,
			bimename_sal_ghabl_title, khatarat_ezafi, khatarat_ezafi_title,
			khatarat_asli, khatarat_asli_title, adam_khesarat_sales,
			adam_khesarat_sales_title, nahve_pardakht_title, nahve_mohasebe,
			nahve_mohasebe_title, tarikh_payan, tarikh_payan_title,
			tarikh_shoru, tarikh_shoru_title, covers, covers_title,
			check1_title, check2_title, check3_title, check4_title,
			check5_title, check6_title, check7_title;

	TextView takhfif, takhfif_title, takhfif_sayer_title;

	EditText  sal_sakht, fabrik, bedun_fabrik,
			gheir_fabrik,takhfif_sayer;

	ToggleButton noe_tarikh, zero_kilo, bimename_sal_ghabl, nahve_pardakht;
	CheckBox check1, check2, check3, check4, check5, check6, check7;
	Button inquiry_button, return_button;
	ImageView auto_type_img,auto_group_img,zero_kilo_img,auto_usage_img,sal_sakht_img,
		noe_tarikh_img,fabrik_img,bedun_fabrik_img,gheir_fabrik_img,tarikh_engheza_img,
		bimename_sal_ghabl_img,khatarat_ezafi_img,khatarat_asli_img,adam_khesarat_sales_img,
		nahve_pardakht_img,nahve_mohasebe_img,tarikh_payan_img,tarikh_shoru_img,covers_img,
		takhfif_img, takhfif_sayer_img;

	/**
	 * These are the option lists that SelectBox shows. An index chosen there is stored in the
	 * matching *_index field and is later sent in place of the text. setRelatedSelectBox replaces
	 * auto_type_array and auto_usage_array when the group or type changes.
	 */
	String[] auto_group_array, auto_type_array, auto_usage_array,
			khatarat_asli_array, khatarat_ezafi_array, adam_khesarat_sales_array,
			nahve_mohasebe_array, covers_array,takhfif_array;

	/**
	 * Each index starts at the item designUI displays, so auto_type_index is 1 because the type
	 * field first shows the second item of its array.
	 */
	int auto_group_index = 0, auto_type_index = 1, auto_usage_index = 0,
			khatarat_asli_index = 0, khatarat_ezafi_index =0, adam_khesarat_sales_index = 0,
			covers_index = 0, nahve_mohasebe_index = 0, takhfif_index=0;

	/**
	 * Holds the text of a price field as it was before an edit. The three price watchers share it,
	 * which works because only one field is edited at a time.
	 */
	String TempValue = "";
	static ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_body_inquiry);
		
		// The arrays have to be loaded before designUI runs, because designUI reads items from
		// them to fill the default texts.
		auto_group_array = getResources().getStringArray(R.array.b_v_groups);
		auto_type_array = getResources().getStringArray(
				R.array.b_savari_v_types);
		auto_usage_array = getResources().getStringArray(
				R.array.b_savari_v_usages);
		khatarat_asli_array = getResources().getStringArray(
				R.array.sabeghe_khatarat_asli_array);
		khatarat_ezafi_array = getResources().getStringArray(
				R.array.sabeghe_khatarat_asli_array);
		adam_khesarat_sales_array = getResources().getStringArray(
				R.array.b_sabeghe_adam_khesarat_array);
		covers_array = getResources().getStringArray(R.array.pushesh_serghat);
		nahve_mohasebe_array = getResources().getStringArray(R.array.calc_type);
		takhfif_array = getResources().getStringArray(R.array.takhfif);
		
		// designUI finds the views that setListeners attaches to, so it has to run first. It also
		// sets the default checked states before any listener exists, so those defaults do not
		// fire the handlers.
		designUI();
		setListeners();

	}
	

	/**
	 * Maps the request code back to the field that opened the picker: 101 to 103 are calendar
	 * dates, and 201 to 208 and 301 are select boxes. resultCode is not checked, so any returned
	 * intent is applied.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String JALALI_DATE = "";
		int OPTION = 0;
		
		// the picker was closed without returning a result
		if (data == null)
			return;

		// A date result leaves OPTION at 0, and a select-box result leaves JALALI_DATE empty.
		// getIntExtra falls back to 0, so a missing OPTION picks the first item.
		if (data.getStringExtra("JALALI_DATE") != null) {
			JALALI_DATE = data.getStringExtra("JALALI_DATE");
		} else if (data != null) {
			OPTION = data.getIntExtra("OPTION", 0);
		}

		switch (requestCode) {
		case 101:
			tarikh_engheza.setText(JALALI_DATE);
			break;
		case 102:
			tarikh_shoru.setText(JALALI_DATE);
			break;
		case 103:
			tarikh_payan.setText(JALALI_DATE);
			break;
		// A new group swaps the type and usage lists, so the dependent fields are reset through
		// setRelatedSelectBox.
		case 201:
			auto_group.setText(auto_group_array[OPTION]);
			auto_group_index = OPTION;
			setRelatedSelectBox(1, OPTION);
			break;
		// The usage list depends on both the group and the type, so a change of type reloads it.
		case 202:
			auto_type.setText(auto_type_array[OPTION]);
			auto_type_index = OPTION;
			setRelatedSelectBox(2, OPTION);
			break;
		case 203:
			auto_usage.setText(auto_usage_array[OPTION]);
			auto_usage_index = OPTION;
			break;
		case 204:
			khatarat_asli.setText(khatarat_asli_array[OPTION]);
			khatarat_asli_index = OPTION;
			break;
		case 205:
			khatarat_ezafi.setText(khatarat_ezafi_array[OPTION]);
			khatarat_ezafi_index = OPTION;
			break;
		case 206:
			adam_khesarat_sales
					.setText(adam_khesarat_sales_array[OPTION]);
			adam_khesarat_sales_index = OPTION;
			break;
		case 207:
			nahve_mohasebe.setText(nahve_mohasebe_array[OPTION]);
			nahve_mohasebe_index = OPTION;
			break;
		case 208:
			covers.setText(covers_array[OPTION]);
			covers_index = OPTION;
			break;
		// Any discount option other than the first disables the free-text discount, which is then
		// sent as N. Choosing the first option enables the free-text field again.
		case 301:
			takhfif.setText(takhfif_array[OPTION]);
			takhfif_index=OPTION;
			if(OPTION>0){
				takhfif_sayer.setEnabled(false);
			}else{
				takhfif_sayer.setEnabled(true);
			}
		default:
			break;
		}

	}

	/**
	 * Sizes every widget as a share of the screen width against a 1024-pixel reference, then fills
	 * in default values. Example with width 360 and density 2: the narrow-screen branch gives 34 /
	 * 2 * 2 = 34. text_size is then 34 * 360 / 1024 = 11.95, cast down to 11, and view_width is
	 * 400 * 360 / 1024 = 140.6, cast down to 140.
	 */
	public void designUI() {
		int normal_text_size = (int) (MyConfig.normalTextSize / Utility
				.getDensity(this) * 2.0F);
		// Screens narrower than 400 pixels use a fixed 34 instead of MyConfig.normalTextSize
		// before scaling.
		if (Utility.getWidthPixel(this) < 400.0)
			normal_text_size = (int) (34.0F / Utility.getDensity(this) * 2.0F);
		int text_size = (int) (normal_text_size * Utility.getWidthPixel(this) / 1024.0);
		int view_width = (int) (400.0 * Utility.getWidthPixel(this) / 1024.0);
		int img_width = (int) (20.0 * Utility.getWidthPixel(this) / 1024.0);
		int img_height = (int) (60.0 * Utility.getWidthPixel(this) / 1024.0);

		int check_width = (int) (240.0 * Utility.getWidthPixel(this) / 1024.0);
		int check7_width = (int) (800.0 * Utility.getWidthPixel(this) / 1024.0);

		int button_width = (int) (320.0 * Utility.getWidthPixel(this) / 1024.0);
		

		// Each LayoutParams instance here is passed to several views rather than one per view.
		LinearLayout.LayoutParams view_lp = new LinearLayout.LayoutParams(
				view_width, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(
				img_width, img_height);

		LinearLayout.LayoutParams check_lp = new LinearLayout.LayoutParams(
				check_width, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams check7_lp = new LinearLayout.LayoutParams(
				check7_width, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams button_lp = new LinearLayout.LayoutParams(
				button_width, LinearLayout.LayoutParams.WRAP_CONTENT);

		// ///////////// assign//////////////
		part1_title_layout = (LinearLayout) findViewById(R.id.part1_title_layout);
		part2_title_layout = (LinearLayout) findViewById(R.id.part2_title_layout);
		part3_title_layout = (LinearLayout) findViewById(R.id.part3_title_layout);
		part4_title_layout = (LinearLayout) findViewById(R.id.part4_title_layout);

		part1 = (LinearLayout) findViewById(R.id.part1);
		part2 = (LinearLayout) findViewById(R.id.part2);
		part3 = (LinearLayout) findViewById(R.id.part3);
		part4 = (LinearLayout) findViewById(R.id.part4);

		part1_title = (MyTextView) findViewById(R.id.part1_title);
		part2_title = (MyTextView) findViewById(R.id.part2_title);
		part3_title = (MyTextView) findViewById(R.id.part3_title);
		part4_title = (MyTextView) findViewById(R.id.part4_title);

		TextView[] layout_titles = { part1_title, part2_title, part3_title,
				part4_title };

		// Section titles are drawn 1.2 times larger than the other text, in bold blue.
		for (int i = 0; i < 4; i++) {
			layout_titles[i].setTextSize((float) (text_size * 1.2));
			layout_titles[i].setTypeface(null, Typeface.BOLD);
			layout_titles[i].setTextColor(Color.BLUE);
		}

		auto_type = (MyTextView) findViewById(R.id.auto_type);
		auto_type_title = (MyTextView) findViewById(R.id.auto_type_title);
		auto_group = (MyTextView) findViewById(R.id.auto_group);
		auto_group_title = (MyTextView) findViewById(R.id.auto_group_title);
		zero_kilo_title = (MyTextView) findViewById(R.id.zero_kilo_title);
		auto_usage = (MyTextView) findViewById(R.id.auto_usage);
		auto_usage_title = (MyTextView) findViewById(R.id.auto_usage_title);
		sal_sakht_title = (MyTextView) findViewById(R.id.sal_sakht_title);
		no_tarikh_title = (MyTextView) findViewById(R.id.no_tarikh_title);
		fabrik_title = (MyTextView) findViewById(R.id.fabrik_title);
		bedun_fabrik_title = (MyTextView) findViewById(R.id.bedun_fabrik_title);
		gheir_fabrik_title = (MyTextView) findViewById(R.id.gheir_fabrik_title);
		tarikh_engheza_title = (MyTextView) findViewById(R.id.tarikh_engheza_title);
		tarikh_engheza = (MyTextView) findViewById(R.id.tarikh_engheza);

		bimename_sal_ghabl_title = (MyTextView) findViewById(R.id.bimename_sal_ghabl_title);
		khatarat_ezafi = (MyTextView) findViewById(R.id.khatarat_ezafi);
		khatarat_ezafi_title = (MyTextView) findViewById(R.id.khatarat_ezafi_title);
		khatarat_asli = (MyTextView) findViewById(R.id.khatarat_asli);
		khatarat_asli_title = (MyTextView) findViewById(R.id.khatarat_asli_title);
		adam_khesarat_sales = (MyTextView) findViewById(R.id.adam_khesarat_sales);
		adam_khesarat_sales_title = (MyTextView) findViewById(R.id.adam_khesarat_sales_title);
		nahve_pardakht_title = (MyTextView) findViewById(R.id.nahve_pardakht_title);
		nahve_mohasebe = (MyTextView) findViewById(R.id.nahve_mohasebe);
		nahve_mohasebe_title = (MyTextView) findViewById(R.id.nahve_mohasebe_title);
		tarikh_payan = (MyTextView) findViewById(R.id.tarikh_payan);
		tarikh_payan_title = (MyTextView) findViewById(R.id.tarikh_payan_title);
		tarikh_shoru = (MyTextView) findViewById(R.id.tarikh_shoru);
		tarikh_shoru_title = (MyTextView) findViewById(R.id.tarikh_shoru_title);
		covers = (MyTextView) findViewById(R.id.covers);
		covers_title = (MyTextView) findViewById(R.id.covers_title);
		takhfif_title = (MyTextView) findViewById(R.id.takhfif_title);
		takhfif_sayer_title = (MyTextView) findViewById(R.id.takhfif_sayer_title);
		takhfif = (MyTextView) findViewById(R.id.takhfif);

		TextView[] all_textviews = { auto_type, auto_type_title, auto_group,
				auto_group_title, zero_kilo_title, auto_usage,
				auto_usage_title, sal_sakht_title, no_tarikh_title,
				fabrik_title, bedun_fabrik_title, gheir_fabrik_title,
				tarikh_engheza_title, tarikh_engheza, bimename_sal_ghabl_title,
				khatarat_ezafi, khatarat_ezafi_title, khatarat_asli,
				khatarat_asli_title, adam_khesarat_sales,
				adam_khesarat_sales_title, nahve_pardakht_title,
				nahve_mohasebe, nahve_mohasebe_title, tarikh_payan,
				tarikh_payan_title, tarikh_shoru, tarikh_shoru_title, covers,
				covers_title ,takhfif_title, takhfif_sayer_title,  takhfif};

		int all_textviews_ids_count = all_textviews.length;

		for (int i = 0; i < all_textviews_ids_count; i++) {
			all_textviews[i].setTextSize(text_size);
			all_textviews[i].setLayoutParams(view_lp);
			all_textviews[i].setTypeface(null, Typeface.BOLD);
		}

		check1_title = (MyTextView) findViewById(R.id.check1_title);
		check2_title = (MyTextView) findViewById(R.id.check2_title);
		check3_title = (MyTextView) findViewById(R.id.check3_title);
		check4_title = (MyTextView) findViewById(R.id.check4_title);
		check5_title = (MyTextView) findViewById(R.id.check5_title);
		check6_title = (MyTextView) findViewById(R.id.check6_title);
		check7_title = (MyTextView) findViewById(R.id.check7_title);

		TextView[] all_check_texts = { check1_title, check2_title,
				check3_title, check4_title, check5_title, check6_title,
				check7_title };

		// check7_title gets the wider 800/1024 width, and the other six titles use 240/1024.
		for (int i = 0; i < 7; i++) {
			all_check_texts[i].setTextSize(text_size);
			if (!all_check_texts[i].equals(check7_title))
				all_check_texts[i].setLayoutParams(check_lp);
			else
				all_check_texts[i].setLayoutParams(check7_lp);

			all_check_texts[i].setTypeface(null, Typeface.BOLD);
		}

		sal_sakht = (EditText) findViewById(R.id.sal_sakht);
		fabrik = (EditText) findViewById(R.id.fabrik);
		bedun_fabrik = (EditText) findViewById(R.id.bedun_fabrik);
		gheir_fabrik = (EditText) findViewById(R.id.gheir_fabrik);
		takhfif_sayer = (EditText) findViewById(R.id.takhfif_sayer);

		EditText[] all_edittexts = { sal_sakht, fabrik, bedun_fabrik,
				gheir_fabrik,takhfif_sayer };

		for (int i = 0; i < 5; i++) {
			all_edittexts[i].setLayoutParams(view_lp);
			all_edittexts[i].setTextSize(text_size);
			all_edittexts[i].setTypeface(null, Typeface.BOLD);
		}

		zero_kilo = (ToggleButton) findViewById(R.id.zero_kilo);
		noe_tarikh = (ToggleButton) findViewById(R.id.noe_tarikh);
		bimename_sal_ghabl = (ToggleButton) findViewById(R.id.bimename_sal_ghabl);
		nahve_pardakht = (ToggleButton) findViewById(R.id.nahve_pardakht);

		ToggleButton[] all_togglebuttons = { zero_kilo, noe_tarikh,
				bimename_sal_ghabl, nahve_pardakht };

		for (int i = 0; i < 4; i++) {
			all_togglebuttons[i].setLayoutParams(view_lp);
			all_togglebuttons[i].setTextSize(text_size);
		}

		check1 = (CheckBox) findViewById(R.id.check1);
		check2 = (CheckBox) findViewById(R.id.check2);
		check3 = (CheckBox) findViewById(R.id.check3);
		check4 = (CheckBox) findViewById(R.id.check4);
		check5 = (CheckBox) findViewById(R.id.check5);
		check6 = (CheckBox) findViewById(R.id.check6);
		check7 = (CheckBox) findViewById(R.id.check7);

		inquiry_button = (Button) findViewById(R.id.inquiry_button);
		return_button = (Button) findViewById(R.id.return_button);
		inquiry_button.setLayoutParams(button_lp);
		return_button.setLayoutParams(button_lp);
		inquiry_button.setTextSize(text_size);
		return_button.setTextSize(text_size);
		inquiry_button.setTypeface(null, Typeface.BOLD);
		return_button.setTypeface(null, Typeface.BOLD);
		
		// ///////////////IMAGEVIEW
		
		auto_type_img = (ImageView) findViewById(R.id.auto_type_img);
		auto_group_img =(ImageView) findViewById(R.id.auto_group_img);
		zero_kilo_img = (ImageView) findViewById(R.id.zero_kilo_img);
		auto_usage_img = (ImageView) findViewById(R.id.auto_usage_img);
		sal_sakht_img = (ImageView) findViewById(R.id.sal_sakht_img);
		noe_tarikh_img = (ImageView) findViewById(R.id.noe_tarikh_img) ;
		fabrik_img = (ImageView)  findViewById(R.id.fabrik_img);
		bedun_fabrik_img = (ImageView) findViewById(R.id.bedun_fabrik_img);
		gheir_fabrik_img= (ImageView) findViewById(R.id.gheir_fabrik_img) ;
		tarikh_engheza_img = (ImageView)  findViewById(R.id.tarikh_engheza_img) ;
		bimename_sal_ghabl_img = (ImageView)  findViewById(R.id.bimename_sal_ghabl_img) ;
		khatarat_ezafi_img = (ImageView)  findViewById(R.id.khatarat_ezafi_img) ;
		khatarat_asli_img = (ImageView)  findViewById(R.id.khatarat_asli_img) ;
		adam_khesarat_sales_img= (ImageView)  findViewById(R.id.adam_khesarat_sales_img);
		nahve_pardakht_img = (ImageView)  findViewById(R.id.nahve_pardakht_img);
		nahve_mohasebe_img = (ImageView)  findViewById(R.id.nahve_mohasebe_img);
		tarikh_payan_img = (ImageView)  findViewById(R.id.tarikh_payan_img);
		tarikh_shoru_img = (ImageView)  findViewById(R.id.tarikh_shoru_img);
		covers_img = (ImageView)  findViewById(R.id.covers_img);
		takhfif_img = (ImageView) findViewById(R.id.takhfif_img);
		takhfif_sayer_img = (ImageView) findViewById(R.id.takhfif_sayer_img);
		

		auto_type_img.setLayoutParams(img_lp);
		auto_group_img.setLayoutParams(img_lp);
		zero_kilo_img.setLayoutParams(img_lp);
		auto_usage_img.setLayoutParams(img_lp);
		sal_sakht_img.setLayoutParams(img_lp);
		noe_tarikh_img .setLayoutParams(img_lp) ;
		fabrik_img.setLayoutParams(img_lp);
		bedun_fabrik_img.setLayoutParams(img_lp);
		gheir_fabrik_img .setLayoutParams(img_lp) ;
		tarikh_engheza_img .setLayoutParams(img_lp) ;
		bimename_sal_ghabl_img .setLayoutParams(img_lp) ;
		khatarat_ezafi_img .setLayoutParams(img_lp) ;
		khatarat_asli_img .setLayoutParams(img_lp) ;
		adam_khesarat_sales_img.setLayoutParams(img_lp);
		nahve_pardakht_img .setLayoutParams(img_lp) ;
		nahve_mohasebe_img .setLayoutParams(img_lp) ;
		tarikh_payan_img .setLayoutParams(img_lp) ;
		tarikh_shoru_img .setLayoutParams(img_lp) ;
		covers_img .setLayoutParams(img_lp) ;
		takhfif_img .setLayoutParams(img_lp) ;
		takhfif_sayer_img .setLayoutParams(img_lp) ;
		// //////////////// END IMAGEVIEW
		
		noe_tarikh.setChecked(true);

		// The default texts must match the starting *_index values. The type field shows item 1 to
		// match auto_type_index.
		auto_group.setText(auto_group_array[0]);
		auto_type.setText(auto_type_array[1]);
		auto_usage.setText(auto_usage_array[0]);
		takhfif.setText(takhfif_array[0]);
		tarikh_engheza.setText(Utility.getToday());
		khatarat_asli.setText(khatarat_asli_array[0]);
		khatarat_ezafi.setText(khatarat_ezafi_array[0]);
		adam_khesarat_sales.setText(adam_khesarat_sales_array[0]);
		covers.setText(covers_array[0]);
		nahve_mohasebe.setText(nahve_mohasebe_array[0]);
		nahve_pardakht.setChecked(true);
		// tarikh_payan is set from the current date here because the tarikh_shoru watcher that
		// derives it is not attached yet.
		tarikh_shoru.setText(Utility.getToday());
		tarikh_payan.setText(Utility.getNextYear(new Date()));
		
		

	}

	/**
	 * Must run after designUI, since every view it touches is found there. The text fields
	 * registered first act as buttons that open pickers through onClick.
	 */
	public void setListeners() {
		tarikh_engheza.setOnClickListener(this);
		tarikh_shoru.setOnClickListener(this);
		tarikh_payan.setOnClickListener(this);
		auto_group.setOnClickListener(this);
		auto_type.setOnClickListener(this);
		auto_usage.setOnClickListener(this);
		khatarat_asli.setOnClickListener(this);
		khatarat_ezafi.setOnClickListener(this);
		adam_khesarat_sales.setOnClickListener(this);
		covers.setOnClickListener(this);
		nahve_mohasebe.setOnClickListener(this);
		takhfif.setOnClickListener(this);


		// A new car has no build year or date type, so both are disabled and sent as "N", and
		// sendBodyInquiry does not check the disabled year.
		zero_kilo
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton cb,
							boolean isChecked) {
						if (isChecked) {
							noe_tarikh.setEnabled(false);
							sal_sakht.setEnabled(false);
							sal_sakht
									.setBackgroundResource(R.drawable.disable_border);
						} else {
							noe_tarikh.setEnabled(true);
							sal_sakht.setEnabled(true);
							sal_sakht
									.setBackgroundResource(R.drawable.result_border);
						}
					}
				});
		
		// Checked before its listener below is attached, so the expiry and history fields stay
		// enabled without the handler running.
		bimename_sal_ghabl.setChecked(true);
		
		// With no previous-year insurance, the expiry date and both history fields are disabled.
		// sendBodyInquiry then sends N for expireDate, baseDanger and extraDanger.
		bimename_sal_ghabl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
				if(isChecked){
					tarikh_engheza.setEnabled(true);
					khatarat_asli.setEnabled(true);
					khatarat_ezafi.setEnabled(true);
					tarikh_engheza
					.setBackgroundResource(R.drawable.result_border);
				}else{
					tarikh_engheza.setEnabled(false);
					khatarat_asli.setEnabled(false);
					khatarat_ezafi.setEnabled(false);
					tarikh_engheza.setBackgroundResource(R.drawable.disable_border);
				}
				
			}
		});

		// Checking check7 turns check1, 2, 3, 5 and 6 on and locks them, and leaves check4 alone.
		// Unchecking it clears all five, so any earlier manual choices among them are lost.
		check7
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
						if (isChecked) {
							check1.setChecked(true);
							check2.setChecked(true);
							check3.setChecked(true);
							check5.setChecked(true);
							check6.setChecked(true);

							check1.setEnabled(false);
							check2.setEnabled(false);
							check3.setEnabled(false);
							check5.setEnabled(false);
							check6.setEnabled(false);

						} else {
							check1.setChecked(false);
							check2.setChecked(false);
							check3.setChecked(false);
							check5.setChecked(false);
							check6.setChecked(false);

							check1.setEnabled(true);
							check2.setEnabled(true);
							check3.setEnabled(true);
							check5.setEnabled(true);
							check6.setEnabled(true);

						}
					}
				});

		inquiry_button.setOnClickListener(this);
		return_button.setOnClickListener(this);
		
		// Switches the year title between the two year formats shown. sendBodyInquiry picks its
		// year error text from the same toggle state.
		noe_tarikh
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton cb,
					boolean isChecked) {
				if (isChecked){
					sal_sakht_title.setText("سال ساخت خودرو(13xx)");
				}
				else{
					sal_sakht_title.setText("سال ساخت خودرو(20xx)");
				}
			}
		});
		
		// Every change to the start date, whether typed or returned by the calendar under request
		// code 102, rewrites the end date with the value Utility.getNextYear gives for it.
		tarikh_shoru.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				tarikh_payan.setText(Utility.getNextYear(tarikh_shoru.getText()
						.toString()));
			}
		});

		// Reformats the field as the user types. The setText inside afterTextChanged fires this
		// watcher again. Example: with "1,234" shown, typing 5 gives "1,2345", which differs from
		// TempValue, so it becomes addComma("12345"). In the nested call TempValue is "1,2345",
		// the new text differs, and the field is set again. On the next round the text equals
		// TempValue, so the recursion stops, provided addComma returns the same text for its own
		// output.
		fabrik.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				TempValue = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TempValue.equals(s.toString())) {
					String temp_vale = s.toString();
					temp_vale = Utility.removeComma(temp_vale);

					fabrik.setText(Utility.addComma(temp_vale));

					// setText replaces the whole text, so the cursor is put back at the end for
					// further typing.
					fabrik.setSelection(fabrik.getText().length());
				}

			}
		});

		// Same reformatting loop as the fabrik watcher, applied to bedun_fabrik. It shares
		// TempValue with the other two watchers.
		bedun_fabrik.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				TempValue = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TempValue.equals(s.toString())) {
					String temp_vale = s.toString();
					temp_vale = Utility.removeComma(temp_vale);

					bedun_fabrik.setText(Utility.addComma(temp_vale));

					bedun_fabrik.setSelection(bedun_fabrik.getText().length());
				}

			}
		});

		// Same reformatting loop again, applied to gheir_fabrik.
		gheir_fabrik.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				TempValue = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TempValue.equals(s.toString())) {
					String temp_vale = s.toString();
					temp_vale = Utility.removeComma(temp_vale);

					gheir_fabrik.setText(Utility.addComma(temp_vale));

					gheir_fabrik.setSelection(gheir_fabrik.getText().length());
				}

			}
		});
		
		// Tapping a section title expands or collapses that section. Indexes 0 to 3 follow part1
		// to part4.
		part1_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHide(0);

			}
		});

		part2_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHide(1);
			}
		});

		part3_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHide(2);
			}
		});

		part4_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHide(3);

			}
		});
	}

	/**
	 * Only GONE counts as hidden: a VISIBLE or INVISIBLE section is set to GONE, and a GONE one to
	 * VISIBLE. which must be 0 to 3, or the array access throws.
	 */
	public void showOrHide(int which) {
		LinearLayout[] layouts = { part1, part2, part3, part4 };

		if (layouts[which].getVisibility() == View.GONE)
			layouts[which].setVisibility(View.VISIBLE);
		else
			layouts[which].setVisibility(View.GONE);

	}

	/**
	 * Opens the calendar seeded with the field's current text. It passes a request code that
	 * onActivityResult uses to write the chosen date back into the same field. Any other view gets
	 * code 0, which the switch in onActivityResult ignores.
	 */
	public void startJalaliCalendar(View v) {
		int requestCode = 0;
		switch (v.getId()) {
		case R.id.tarikh_engheza:
			requestCode = 101;
			break;
		case R.id.tarikh_shoru:
			requestCode = 102;
			break;
		case R.id.tarikh_payan:
			requestCode = 103;
			break;
		default:
			break;
		}

		Intent intent = new Intent(this, JalaliCalendar.class);
		intent.putExtra("SELECTED_DATE", ((TextView) v).getText().toString());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Validates the form, builds the request and sends it only when every check passes. Otherwise
	 * a single toast reports the first failing check, in the order build year, vehicle value,
	 * expiry, start date and end date. That order differs from the order in which the booleans are
	 * computed.
	 */
	public void sendBodyInquiry() {
		boolean bedun_fabrik_val;
		// For the vehicle value, only emptiness is checked here.
		if (bedun_fabrik.getText().toString().equals("")){
			bedun_fabrik_val = false;
		}
		else{
			bedun_fabrik_val = true;
		}

		// A disabled year, as when zero_kilo is checked, passes without a format check.
		boolean tarikh_sakht_val = !sal_sakht.isEnabled()
				|| Utility.isCompleteYearFormat(sal_sakht.getText().toString());
		// The expiry date is checked even while bimename_sal_ghabl is off and the field is
		// disabled. In that case the field keeps its text, but the date is sent as N.
		boolean tarikh_engheza_val = Utility
				.isCorrectDate(tarikh_engheza.getText().toString());
		boolean tarikh_shorou_val = Utility
				.isCorrectDate(tarikh_shoru.getText().toString());
		boolean tarikh_payan_val = Utility
				.isCorrectDate(tarikh_payan.getText().toString());

		if (bedun_fabrik_val && tarikh_sakht_val
				&& tarikh_engheza_val && tarikh_shorou_val
				&& tarikh_payan_val) {

			String Request;
			String carGroup, carType, carUsage, newCar, dateType, yearOfautoGeneration, priceWithoutLavazem,
					priceLavazemFabric, priceLavazemNonFabric, hasLastYearInsurance, expireDate,
					baseDanger, extraDanger, salesNonDamageYears, serghatCoverage, selectedCoverages, spe, calType, payType,
					startDate, endDate, preGroupDiscount, groupDiscount;

			// Select boxes are sent as their indexes, not their texts, and each field ends in a
			// semicolon.
			carGroup = auto_group_index + ";";
			carType = auto_type_index + ";";
			carUsage = auto_usage_index + ";";
			newCar = (zero_kilo.isChecked()?"1":"0") + ";";
			// Sends 1 or 0 from the toggle, or N when zero_kilo has disabled it.
			dateType = ((noe_tarikh.isEnabled())?((noe_tarikh.isChecked())?"1":"0"):"N") + ";";
			yearOfautoGeneration = ((sal_sakht.isEnabled())? sal_sakht.getText().toString():"N") + ";";

			// Turns the comma-formatted value into millions, written out in full. Example:
			// "250,000,000" becomes "250" and "455,750,000" becomes "455.75".
			priceWithoutLavazem = new BigDecimal(Utility.removeComma(bedun_fabrik.getText()
					.toString())).movePointLeft(6).stripTrailingZeros().toPlainString() + ";";

			// These two prices use whole-number division, so any fraction is dropped.
			// "455,750,000" gives 455 here, while the same text in bedun_fabrik gives 455.75. An
			// empty field is sent as 0.
			priceLavazemFabric = "";
			if (!fabrik.getText().toString().equals(""))
				priceLavazemFabric = (Long.parseLong(Utility.removeComma(fabrik
						.getText().toString()))/1000000) + ";";
			else
				priceLavazemFabric="0;";


			priceLavazemNonFabric = "";
			if (!gheir_fabrik.getText().toString().equals(""))
				priceLavazemNonFabric = (Long.parseLong(Utility.removeComma(gheir_fabrik
						.getText().toString()))/1000000) + ";";
			else
				priceLavazemNonFabric="0;";

			hasLastYearInsurance = (bimename_sal_ghabl.isChecked() ? "1" : "0") + ";";
			expireDate = ((tarikh_engheza.isEnabled())? tarikh_engheza.getText().toString():"N") + ";";
			baseDanger = ((khatarat_asli.isEnabled())? khatarat_asli_index+"":"N") + ";";
			extraDanger = ((khatarat_ezafi.isEnabled())? khatarat_ezafi_index+"":"N") + ";";
			salesNonDamageYears = ((adam_khesarat_sales.isEnabled())? adam_khesarat_sales_index+"":"N")+";";
			// Sent as an index in every case, whatever the other toggles are.
			serghatCoverage = covers_index + ";";

			// The six check flags form one field joined by colons. Example: 1:1:1:0:1:1 when
			// check7 is on and check4 is off.
			selectedCoverages = (check1.isChecked() ? "1" : "0") + ":"
					+ (check2.isChecked() ? "1" : "0") + ":"
					+ (check3.isChecked() ? "1" : "0") + ":"
					+ (check4.isChecked() ? "1" : "0") + ":"
					+ (check5.isChecked() ? "1" : "0") + ":"
					+ (check6.isChecked() ? "1" : "0") +";";

			spe = (check7.isChecked() ? "1" : "0") +";";

			calType = nahve_mohasebe_index + ";";
			payType = (nahve_pardakht.isChecked() ? "1" : "0") + ";";
			startDate = tarikh_shoru.getText().toString()+";";
			endDate = tarikh_payan.getText().toString()+";";
			
			// With the first discount option selected and an empty free-text field, the field is
			// filled with 0 so the request carries a number.
			if((takhfif_index==0)&&(takhfif_sayer.getText().toString().equals("")))
				takhfif_sayer.setText("0");
			
			preGroupDiscount  = takhfif_index + ";";
			// groupDiscount is the last field and has no trailing semicolon. It is N whenever a
			// listed discount other than the first is chosen.
			groupDiscount  = takhfif_index==0?takhfif_sayer.getText().toString():"N";

			// Example with the default selections, year 1385 and a vehicle value of 250,000,000:
			// the request starts B;0;1;0;0;1;1385;250;0;0;1; and is followed by the expiry date.
			Request = "B;" + carGroup + carType + carUsage + newCar + dateType + yearOfautoGeneration
					+ priceWithoutLavazem + priceLavazemFabric + priceLavazemNonFabric + hasLastYearInsurance + expireDate
					+ baseDanger + extraDanger + salesNonDamageYears + serghatCoverage + selectedCoverages + spe + calType
					+ payType + startDate + endDate + preGroupDiscount + groupDiscount;

			// The Result screen is opened right after execute is called, without waiting for
			// WebInquiry, and it receives CLASS B. When offline, only a toast is shown and nothing
			// is sent.
			if (Utility.isOnline(this)) {
				new WebInquiry().execute(Request, "");
				Intent intent = new Intent(this, Result.class);
				intent.putExtra("CLASS", "B");
				startActivity(intent);
			} else {
				Utility.showToast(
						this,
						"لطفا دستگاه خود را به اينترنت متصل كنيد", Toast.LENGTH_SHORT);
			}

		}

		else if(!tarikh_sakht_val){
			if(noe_tarikh.isChecked())
				Utility.showToast(
						this,
						"سال ساخت بايد بصورت **13 باشد",
						Toast.LENGTH_SHORT);
			else
				Utility.showToast(
						this,
						"سال ساخت بايد بصورت **20 باشد",
						Toast.LENGTH_SHORT);
		}		
		else if(!bedun_fabrik_val){
			Utility.showToast(
					this,
					"ارزش خودرو بايد وارد شود",
					Toast.LENGTH_SHORT);
		}
		else if (!tarikh_engheza_val) {
			Utility.showToast(
					this,
					"لطفا تاريخ انقضا را بطور صحيح وارد كنيد",
					Toast.LENGTH_SHORT);
		}

		else if (!tarikh_shorou_val) {
			Utility.showToast(
					this,
					"لطفا تاريخ  شروع را بطور صحيح وارد كنيد",
					Toast.LENGTH_SHORT);
		}

		else if (!tarikh_payan_val) {
			Utility.showToast(
					this,
					"لطفا تاريخ پايان را بطور صحيح وارد كنيد",
					Toast.LENGTH_SHORT);
		}

	}
	
	
	/**
	 * Opens SelectBox with the given options and a request code for each field. nahve_mohasebe
	 * uses 207 and covers uses 208, matching onActivityResult, so both places must change
	 * together.
	 */
	public void startSelectBox(View v, String[] options) {
		int requestCode = 0;
		switch (v.getId()) {
		case R.id.auto_group:
			requestCode = 201;
			break;
		case R.id.auto_type:
			requestCode = 202;
			break;
		case R.id.auto_usage:
			requestCode = 203;
			break;
		case R.id.khatarat_asli:
			requestCode = 204;
			break;
		case R.id.khatarat_ezafi:
			requestCode = 205;
			break;
		case R.id.adam_khesarat_sales:
			requestCode = 206;
			break;
		case R.id.covers:
			requestCode = 208;
			break;
		case R.id.nahve_mohasebe:
			requestCode = 207;
			break;
		case R.id.takhfif:
			requestCode = 301;
			break;
		default:
			break;
		}

		Intent intent = new Intent(this, SelectBox.class);
		intent.putExtra("clientClass", "Body");
		intent.putExtra("options", options);
		startActivityForResult(intent, requestCode);
	}



	/**
	 * changedSelectBox 1 means the group changed, and 2 means the type changed. A group change
	 * swaps in that group's type and usage lists and resets both selections. Groups 3 and 4 have
	 * no usage list, so usage is disabled and shown as "...", and its index stays 0, which
	 * sendBodyInquiry still sends.
	 */
	public void setRelatedSelectBox(int changedSelectBox, int selectedIndex) {
		if (changedSelectBox == 1) {
			switch (selectedIndex) {
			case 0:
				auto_type_array = getResources().getStringArray(
						R.array.b_savari_v_types);
				auto_usage_array = getResources().getStringArray(
						R.array.b_savari_v_usages);
				auto_type.setEnabled(true);
				auto_usage.setEnabled(true);
				auto_usage.setText(auto_usage_array[0]);
				// The first group starts on type item 1, matching the starting values in designUI.
				auto_type.setText(auto_type_array[1]);
				auto_usage_index = 0;
				auto_type_index = 1;
				break;
			case 1:
				auto_type_array = getResources().getStringArray(
						R.array.b_barkesh_v_types);
				auto_usage_array = getResources().getStringArray(
						R.array.b_barkesh_do_ton_v_usages);
				auto_type.setEnabled(true);
				auto_usage.setEnabled(true);
				auto_usage.setText(auto_usage_array[0]);
				auto_type.setText(auto_type_array[0]);
				auto_usage_index = 0;
				auto_type_index = 0;
				break;
			case 2:
				auto_type_array = getResources().getStringArray(
						R.array.b_autocar_v_types);
				auto_usage_array = getResources().getStringArray(
						R.array.b_autocar_v_usages);
				auto_type.setEnabled(true);
				auto_usage.setEnabled(true);
				auto_usage.setText(auto_usage_array[0]);
				auto_type.setText(auto_type_array[0]);
				auto_usage_index = 0;
				auto_type_index = 0;
				break;
			case 3:
				auto_type_array = getResources().getStringArray(
						R.array.b_motor_v_types);
				auto_type.setEnabled(true);
				auto_usage.setEnabled(false);
				auto_usage.setText("...");
				auto_type.setText(auto_type_array[0]);
				auto_usage_index = 0;
				auto_type_index = 0;
				break;
			case 4:
				auto_type_array = getResources().getStringArray(
						R.array.b_others_types);
				auto_type.setEnabled(true);
				auto_usage.setEnabled(false);
				auto_usage.setText("...");
				auto_type.setText(auto_type_array[0]);
				auto_usage_index = 0;
				auto_type_index = 0;
				break;
			default:
				break;
			}
		} else if (changedSelectBox == 2) {
			// On a type change, the usage list is chosen by group, and for group 1 also by type
			// index 0 to 2. For other groups the loaded list is kept. In every case usage resets
			// to its first item.
			if (auto_group_index == 0) {
				auto_usage_array = getResources().getStringArray(
						R.array.b_savari_v_usages);
			} else if (auto_group_index == 1) {
				switch (selectedIndex) {
				case 0:
					auto_usage_array = getResources().getStringArray(
							R.array.b_barkesh_do_ton_v_usages);
					break;
				case 1:
					auto_usage_array = getResources().getStringArray(
							R.array.b_barkesh_panj_ton_v_usages);
					break;
				case 2:
					auto_usage_array = getResources().getStringArray(
							R.array.b_barkesh_bishtar_az_panj_v_usages);
					break;
				default:
					break;
				}
			} else if (auto_group_index == 2) {
				auto_usage_array = getResources().getStringArray(
						R.array.b_autocar_v_usages);
			}
			auto_usage.setText(auto_usage_array[0]);
			auto_usage_index = 0;
		}
	}

	/**
	 * Select boxes receive the array the field currently holds, so the picker shows any list that
	 * setRelatedSelectBox has replaced. The three calendar fields share one path.
	 */
	@Override
	public void onClick(View v) {
		String[] options;
		switch (v.getId()) {
		// select box
		case R.id.auto_group:
			options = auto_group_array;
			startSelectBox(v, options);
			break;
		case R.id.auto_type:
			options = auto_type_array;
			startSelectBox(v, options);
			break;
		case R.id.auto_usage:
			options = auto_usage_array;
			startSelectBox(v, options);
			break;
		case R.id.khatarat_asli:
			options = khatarat_asli_array;
			startSelectBox(v, options);
			break;
		case R.id.khatarat_ezafi:
			options = khatarat_ezafi_array;
			startSelectBox(v, options);
			break;
		case R.id.adam_khesarat_sales:
			options = adam_khesarat_sales_array;
			startSelectBox(v, options);
			break;
		case R.id.covers:
			options = covers_array;
			startSelectBox(v, options);
			break;
		case R.id.nahve_mohasebe:
			options = nahve_mohasebe_array;
			startSelectBox(v, options);
			break;
		case R.id.takhfif:
			options = takhfif_array;
			startSelectBox(v, options);
			break;
		// calendar
		case R.id.tarikh_engheza:
		case R.id.tarikh_shoru:
		case R.id.tarikh_payan:
			startJalaliCalendar(v);
			break;

		// Closes this screen without sending anything.
		case R.id.return_button:
			finish();
			break;

		case R.id.inquiry_button:
			sendBodyInquiry();
			break;

		default:
			break;
		}
	}
}
