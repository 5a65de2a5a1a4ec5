/*
 * Presents a form of pick-list fields, date fields, toggles and text inputs, checks it, and sends
 * its values to WebInquiry as one semicolon-separated request string that begins with "T", then
 * opens Result. onCreate loads the option arrays from resources, designUI looks up and sizes the
 * views and sets their starting values, and only then does setListeners attach handlers, so those
 * starting values trigger no listener logic. Taps on pick-list and date fields open SelectBox or
 * JalaliCalendar for a result. onActivityResult maps the request code back to its field, writes
 * the picked text and stores the picked position in the matching *_index field. Toggle listeners
 * enable or disable the fields that depend on them, and sendThirdPartyInquiry reads those enabled
 * and checked states to decide which values are sent as "N".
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.JalaliCalendar;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.Result;
import org.evlavio.mobileinsurance.util.SelectBox;
import org.evlavio.mobileinsurance.util.Utility;
import org.evlavio.mobileinsurance.util.WebInquiry;

/**
 * The activity is its own View.OnClickListener, so the pick-list and date fields registered in
 * setListeners share one onClick dispatch on view id. The two buttons and the three section titles
 * use separate anonymous listeners instead.
 */
public class ThirdPersonInquiry extends Activity implements View.OnClickListener{

	/**
	 * Pick-list and date values are shown in TextViews that act as buttons, and the *_title views
	 * are their labels. The 49 views collected in designUI's all_textviews array all get the same
	 * width, text size and bold face.
	 */
	TextView part1_title , part2_title , part4_title , auto_group , auto_group_title , auto_usage , 
	auto_usage_title , auto_capacity_title , auto_type , auto_type_title , tedad_yadak , tedad_yadak_title , yadak_title,
	product_year_title , date_title , bimename_takonun_title , ruzhaye_faghed_bimename_title , bishaz_1sal_faghed_bimename_title , 
	tarikh_engheza_title , salhaye_adam_khesarat_title , bimename_sale_ghabl_title , khesarat_title , khesarat_badani_title , khesarat_mali_title , pushesh_mali_title , pushesh_jani_title , 
	sarneshin , sarneshin_title , pushesh_ranande_title , nahve_pardakht_title , nahve_mohasebe_title , nahve_mohasebe , tarikh_shoru 
	, tarikh_shoru_title , tarikh_payan , tarikh_payan_title , tarikh_engheza , salhaye_adam_khesarat , khesarat_badani , khesarat_mali , pushesh_jani ,
	pushesh_mali , hidden0 , hidden , sefr_kilo_title , hidden1 , hidden2 , hidden3 , hidden3_title , days , days_title , 
	pushesh_ranande;
	/**
	 * part1, part2 and part4 are the collapsible sections. showOrHide addresses them by index 0, 1
	 * and 2, and their *_title_layout parents are only looked up.
	 */
	LinearLayout part1 , part2 , part4 ,  part1_title_layout , part2_title_layout , part4_title_layout;
	Button inquiry_button , return_button ;
	/**
	 * These icons sit beside the rows and are looked up only to give them the scaled img_lp size.
	 */
	ImageView auto_group_img , auto_capacity_img , auto_type_img , tedad_yadak_img , product_year_img , date_img ,	hidden1_img , salhaye_adam_khesarat_img ,	pushesh_mali_img ,
	pushesh_jani_img , hidden_img , 	sefr_kilo_img , hidden3_img  , auto_usage_img , days_img , 	yadak_img , 
	bimename_takonun_img , ruzhaye_faghed_bimename_img , bishaz_1sal_faghed_bimename_img , tarikh_engheza_img , 
	bimename_sale_ghabl_img , khesarat_img , khesarat_badani_img , khesarat_mali_img , sarneshin_img , pushesh_ranande_img , 
	nahve_pardakht_img , nahve_mohasebe_img , tarikh_payan_img , tarikh_shoru_img;
	/**
	 * The checked and enabled states of these toggles decide which request values carry data and
	 * which are sent as "N", so the listeners in setListeners must keep them consistent with one
	 * another.
	 */
	ToggleButton yadak , date , bimename_takonun , bishaz_1sal_faghed_bimename , bimename_sale_ghabl , khesarat , 
	nahve_pardakht , sefr_kilo ;
	/**
	 * auto_capacity is enabled only for group index 2 in setRelatedSelectBox. product_year must be
	 * non-empty and four digits unless sefr_kilo is checked. ruzhaye_faghed_bimename must be
	 * non-empty whenever it is enabled.
	 */
	EditText auto_capacity , ruzhaye_faghed_bimename , product_year;
	/**
	 * Each *_index holds the position, within its option array, of the text shown in the matching
	 * field. The request sends these numbers rather than the texts, so the initial values here
	 * must match designUI's initial setText calls, which select group 0, type 2 and usage 8.
	 */
	int auto_group_index = 0 ;
	int auto_type_index = 2;
	int auto_usage_index = 8;
	int tedad_yadak_index = 0;
	int khesarat_badani_index = 0;
	/**
	 * Because this starts at 1 rather than 0, the default form passes the check in
	 * sendThirdPartyInquiry that rejects both damage counts at index 0 while khesarat is checked.
	 */
	int khesarat_mali_index = 1;
	int salhaye_adam_khesarat_index = 0;
	int pushesh_jani_index = 0;
	int pushesh_mali_index = 0;
	int nahve_mohasebe_index = 0;

	static ProgressDialog dialog;
	
	/**
	 * auto_usage_array and auto_type_array are replaced by setRelatedSelectBox when the group
	 * changes. onActivityResult indexes whichever array the field holds when the result arrives.
	 */
	String[]	auto_group_array , auto_usage_array , auto_type_array , tedad_yadak_array ,khesarat_badani_array ,
	salhaye_adam_khesarat_array , pushesh_jani_array , pushesh_mali_array ,
	khesarat_mali_array , nahve_mohasebe_array;
	
	/**
	 * The order of steps matters. The arrays are loaded first because designUI reads them for its
	 * default texts, and designUI must finish before setListeners, which attaches handlers to the
	 * views that designUI looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thirdperson_inquiry);
		
				
		auto_group_array = getResources().getStringArray(R.array.t_v_groups);
		auto_usage_array = getResources().getStringArray(R.array.t_savari_v_usages);
		auto_type_array = getResources().getStringArray(R.array.t_savari_v_types);
		tedad_yadak_array = getResources().getStringArray(R.array.onetonine);
		
		khesarat_badani_array = getResources().getStringArray(R.array.tedade_khesarat);
		khesarat_mali_array =getResources().getStringArray(R.array.tedade_khesarat);
		
		salhaye_adam_khesarat_array = getResources().getStringArray(R.array.t_sabeghe_adam_khesarat_array);
		pushesh_jani_array = getResources().getStringArray(R.array.life_cover);
		pushesh_mali_array = getResources().getStringArray(R.array.monetary_cover);
		nahve_mohasebe_array = getResources().getStringArray(R.array.calc_type);
		
		
		designUI();
		setListeners();
		
		
		
		// Both dates were filled by designUI just before this. The count is whatever
		// Utility.getDaysBetween returns for the start and end texts, shown as a plain number.
		int dif = Utility.getDaysBetween(tarikh_shoru.getText().toString(), tarikh_payan.getText().toString());
		days.setText(""+dif);
		   
	}
	
	
	@Override
	public void onRestart(){
		super.onRestart();
		
		
	}
	
	
	/**
	 * Android delivers onActivityResult before onResume, so a date just picked in JalaliCalendar
	 * is already in tarikh_shoru or tarikh_payan when the day count is recomputed here.
	 */
	@Override
	public void onResume(){
		super.onResume();
		
		
		
		
		
		
		int dif = Utility.getDaysBetween(tarikh_shoru.getText().toString(), tarikh_payan.getText().toString());
		days.setText(""+dif);
		
		
	}
	
	/**
	 * Each picker returns either a JALALI_DATE string or an OPTION index. OPTION falls back to 0
	 * when the extra is absent, and because it is used directly as an array index, a value outside
	 * the current array throws ArrayIndexOutOfBoundsException.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String JALALI_DATE = "";
		int OPTION = 0 ;
		
		// nothing was picked (e.g. the picker was closed with back)
		if (data == null)
			return;
		
		// A date extra takes precedence over an option. OPTION is read only when no JALALI_DATE
		// came back, and JALALI_DATE stays empty in that case.
		if (data.getStringExtra("JALALI_DATE")!=null)
			JALALI_DATE = data.getStringExtra("JALALI_DATE");
		else if (data!=null)
			OPTION = data.getIntExtra("OPTION", 0);
        
        // Codes 101 to 103 come from startJalaliCalendar and codes 201 to 210 from startSelectBox.
        // Any other code, including the 0 those methods use for an unmatched view, changes
        // nothing.
        switch (requestCode){
        
	        // The expiry date is only sent as expireDate while bimename_sale_ghabl is checked.
	        case 101:
	        	tarikh_engheza.setText(JALALI_DATE);
	        	break;
	        
	        // Setting the start date fires the TextWatcher from setListeners, which copies
	        // tarikh_shoru into tarikh_payan. Writing the end date afterwards therefore leaves it
	        // at Utility.getNextYear of the picked date rather than at the start date itself.
	        case 102: 
	        	tarikh_shoru.setText(JALALI_DATE);
	        	tarikh_payan.setText( Utility.getNextYear(JALALI_DATE));
	        	break;
	        
	        case 103: 
	        	tarikh_payan.setText(JALALI_DATE);
	        	break;
	        
	        // A new group reloads the usage and type lists through setRelatedSelectBox. That call
	        // also resets auto_usage_index and auto_type_index to 0 for groups 0 to 3.
	        case 201:	        	
	        	auto_group.setText(auto_group_array[OPTION]);
	        	auto_group_index = OPTION;
	        	setRelatedSelectBox(1 , OPTION);
	        	break;
	        	
	        case 202:
	        	auto_type.setText(auto_type_array[OPTION]);
	        	auto_type_index = OPTION;
	        	setRelatedSelectBox(2 , OPTION);
	        	break;
	        
	        case 203: 
	        	auto_usage.setText(auto_usage_array[OPTION]);
	        	auto_usage_index = OPTION ;
	        	break;
	        
	        case 204: 
	        	
	        	// This index is sent as yadakCount only while yadak is checked.
	        	tedad_yadak.setText(tedad_yadak_array[OPTION]);
	        	tedad_yadak_index = OPTION;
	        	break;
	        
	        // This index is sent as yearCount only while khesarat is unchecked, because only then
	        // is the field enabled.
	        case 205: 
	        	salhaye_adam_khesarat.setText(salhaye_adam_khesarat_array[OPTION]);
	        	salhaye_adam_khesarat_index = OPTION;
	        	break;
	        	
	        // This index is sent as bodyDamage only while khesarat is checked.
	        case 206: 
	        	khesarat_badani.setText(khesarat_badani_array[OPTION]);
	        	khesarat_badani_index = OPTION;
	        	break;
	        	
	        // This index is sent as financialDamage only while khesarat is checked. Picking 0 here
	        // while khesarat_badani_index is also 0 fails validation.
	        case 207: 
	        	khesarat_mali.setText(khesarat_mali_array[OPTION]);
	        	khesarat_mali_index = OPTION;
	        	break;
	        
	        // pushesh_jani_index and pushesh_mali_index are always sent, whatever the toggles say.
	        case 208: 
	        	pushesh_jani.setText(pushesh_jani_array[OPTION]);
	        	pushesh_jani_index = OPTION;
	        	break;
	        	
	        case 209: 
	        	pushesh_mali.setText(pushesh_mali_array[OPTION]);
	        	pushesh_mali_index = OPTION;
	        	break;
	        	
	        case 210: 
	        	nahve_mohasebe.setText(nahve_mohasebe_array[OPTION]);
	        	nahve_mohasebe_index = OPTION;
	        	break;
	        }
	}
	

	/**
	 * Looks up every view, scales sizes to the screen width and sets the form's starting values
	 * and enabled states. Because it runs before setListeners, none of the setChecked or setText
	 * calls here reach a listener or the TextWatcher.
	 */
	public void designUI(){
		
		// The base text size is divided by Utility.getDensity and doubled. Screens narrower than
		// 400 pixels use 34 in place of MyConfig.normalTextSize.
		int normal_text_size = (int) ((MyConfig.normalTextSize/Utility.getDensity(this))*2);
		if(Utility.getWidthPixel(this)<400){
			normal_text_size =(int) ((34/Utility.getDensity(this))*2);
			
		}
		
	
		part1_title_layout = (LinearLayout) findViewById(R.id.part1_title_layout);
		part2_title_layout = (LinearLayout) findViewById(R.id.part2_title_layout);
		part4_title_layout = (LinearLayout) findViewById(R.id.part4_title_layout);
		
		
		part1 = (LinearLayout) findViewById(R.id.part1);
		part2 = (LinearLayout) findViewById(R.id.part2);
		part4 = (LinearLayout) findViewById(R.id.part4);
		
		
		// All sizes are scaled against a 1024-pixel reference width. Example: with
		// normal_text_size 45 on a 360-pixel-wide screen, text_size = (int)(45*360/1024.0) = 15,
		// view_width = 140, img_width = 7, img_height = 21 and button_width = 112.
		int text_size = (int) (normal_text_size *Utility.getWidthPixel(this)/1024.0);
		int view_width = (int) (400 * Utility.getWidthPixel(this)/1024.0);
		int img_width = (int) (20 * Utility.getWidthPixel(this)/1024.0);
		int img_height = (int) (60 *Utility.getWidthPixel(this)/1024.0);
		int button_width = (int) (320*Utility.getWidthPixel(this)/1024.0);
		
		  // creating the layout parameter.
	    LinearLayout.LayoutParams view_lp = new LinearLayout.LayoutParams(
	    		view_width,  
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	    );
	    
	    // Each of the three LayoutParams objects is a single instance set on every view it is
	    // applied to below, so all those views share it.
	    LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(
	    		img_width,  
	    		img_height
	    );
	    
	    LinearLayout.LayoutParams button_lp = new LinearLayout.LayoutParams(
	    		button_width,  
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	    );

		
	    part1_title = (TextView) findViewById(R.id.part1_title);
	    part2_title = (TextView) findViewById(R.id.part2_title);
	    part4_title = (TextView) findViewById(R.id.part4_title);
	    
	    
	    // Section titles get 1.2 times the body size, in blue and bold. With text_size 15 that
	    // gives 18.
	    TextView[] title_textviews = new TextView[3];
	    title_textviews[0] = part1_title;
	    title_textviews[1] = part2_title;
	    title_textviews[2] = part4_title;
	    
	    for(int i = 0 ; i < 3 ; i++){
	    	title_textviews[i].setTextSize((float) (text_size*1.2));
	    	title_textviews[i].setTextColor(Color.BLUE);
	    	title_textviews[i].setTypeface(null,Typeface.BOLD);
	    }
	    
	    auto_group =  (TextView) findViewById(R.id.auto_group);
	    auto_group_title =  (TextView) findViewById(R.id.auto_group_title);
	    
	    auto_usage =  (TextView) findViewById(R.id.auto_usage);
	    auto_usage_title =  (TextView) findViewById(R.id.auto_usage_title);
	    
	    auto_capacity_title =  (TextView) findViewById(R.id.auto_capacity_title);
	    
	    auto_type =  (TextView) findViewById(R.id.auto_type);
	    auto_type_title =  (TextView) findViewById(R.id.auto_type_title);
	    
	    tedad_yadak =  (TextView) findViewById(R.id.tedad_yadak);
	    tedad_yadak_title =  (TextView) findViewById(R.id.tedad_yadak_title);
	    
	    yadak_title = (TextView) findViewById(R.id.yadak_title);
	    
	    product_year_title =  (TextView) findViewById(R.id.product_year_title);
	    date_title =  (TextView) findViewById(R.id.date_title);
	    
	    hidden1 =  (TextView) findViewById(R.id.hidden1);
	    hidden2 =  (TextView) findViewById(R.id.hidden2);
	    
	    bimename_takonun_title =  (TextView) findViewById(R.id.bimename_takonun_title);
	    ruzhaye_faghed_bimename_title =  (TextView) findViewById(R.id.ruzhaye_faghed_bimename_title);
	    bishaz_1sal_faghed_bimename_title =  (TextView) findViewById(R.id.bishaz_1sal_faghed_bimename_title);
	    
	    tarikh_engheza =  (TextView) findViewById(R.id.tarikh_engheza);
	    tarikh_engheza_title =  (TextView) findViewById(R.id.tarikh_engheza_title);
	    
	    bimename_sale_ghabl_title =  (TextView) findViewById(R.id.bimename_sale_ghabl_title);
	    
	    salhaye_adam_khesarat =  (TextView) findViewById(R.id.salhaye_adam_khesarat);
	    salhaye_adam_khesarat_title =  (TextView) findViewById(R.id.salhaye_adam_khesarat_title);
	    
	    khesarat_title =  (TextView) findViewById(R.id.khesarat_title);
	    
	    khesarat_badani =  (TextView) findViewById(R.id.khesarat_badani);
	    khesarat_badani_title =  (TextView) findViewById(R.id.khesarat_badani_title);
	    
	    khesarat_mali =  (TextView) findViewById(R.id.khesarat_mali);
	    khesarat_mali_title =  (TextView) findViewById(R.id.khesarat_mali_title);
	    
	    pushesh_mali =  (TextView) findViewById(R.id.pushesh_mali);
	    pushesh_mali_title =  (TextView) findViewById(R.id.pushesh_mali_title);
	    
	    pushesh_jani =  (TextView) findViewById(R.id.pushesh_jani);
	    pushesh_jani_title =  (TextView) findViewById(R.id.pushesh_jani_title);
	    
	    sarneshin =  (TextView) findViewById(R.id.sarneshin);
	    sarneshin_title =  (TextView) findViewById(R.id.sarneshin_title);
	    
	    pushesh_ranande =  (TextView) findViewById(R.id.pushesh_ranande);
	    pushesh_ranande_title =  (TextView) findViewById(R.id.pushesh_ranande_title);
	    
	    
	    nahve_pardakht_title =  (TextView) findViewById(R.id.nahve_pardakht_title);
	    nahve_mohasebe =  (TextView) findViewById(R.id.nahve_mohasebe);
	    nahve_mohasebe_title =  (TextView) findViewById(R.id.nahve_mohasebe_title);
	    
	    tarikh_payan =  (TextView) findViewById(R.id.tarikh_payan);
	    tarikh_payan_title =  (TextView) findViewById(R.id.tarikh_payan_title);
	    tarikh_shoru =  (TextView) findViewById(R.id.tarikh_shoru);
	    tarikh_shoru_title =  (TextView) findViewById(R.id.tarikh_shoru_title);
	    
	    hidden =  (TextView) findViewById(R.id.hidden);
	    hidden0 =  (TextView) findViewById(R.id.hidden0);
	    sefr_kilo_title =  (TextView) findViewById(R.id.sefr_kilo_title);
	    hidden3 =  (TextView) findViewById(R.id.hidden3);
	    hidden3_title =  (TextView) findViewById(R.id.hidden3_title);
	    
	    days =  (TextView) findViewById(R.id.days);
	    days_title =  (TextView) findViewById(R.id.days_title);
	 
	    
	    
	    
	    // The array length must equal the number of slots filled below. An unfilled slot would
	    // stay null, and the styling loop would then throw NullPointerException on it.
	    TextView[] all_textviews = new TextView[49];

	    all_textviews[0] =auto_group;
	    all_textviews[1] =auto_group_title;
	    all_textviews[2] =auto_usage;
	    all_textviews[3] =auto_usage_title;
	    all_textviews[4] =auto_capacity_title;
	    all_textviews[5] =auto_type;
	    all_textviews[6] =auto_type_title;
	    all_textviews[7] =tedad_yadak;
	    all_textviews[8] =tedad_yadak_title;
	    all_textviews[9] =yadak_title;
	    all_textviews[10] =product_year_title;
	    all_textviews[11] =date_title;
	    all_textviews[12] =hidden1;
	    all_textviews[13] = hidden2;
	    
	    all_textviews[14] =bimename_takonun_title;
	    all_textviews[15] =ruzhaye_faghed_bimename_title;
	    all_textviews[16] =bishaz_1sal_faghed_bimename_title;
	    all_textviews[17] =tarikh_engheza;
	    all_textviews[18] =tarikh_engheza_title;
	    all_textviews[19] =bimename_sale_ghabl_title;
	    
	    all_textviews[20] =salhaye_adam_khesarat;
	    all_textviews[21] =salhaye_adam_khesarat_title;
	    all_textviews[22] =khesarat_title;
	    all_textviews[23] =khesarat_badani;
	    all_textviews[24] =khesarat_badani_title;
	    all_textviews[25] =khesarat_mali;
	    all_textviews[26] =khesarat_mali_title;
	    
	    all_textviews[27] =pushesh_mali;
	    all_textviews[28] =pushesh_mali_title;
	    all_textviews[29] =pushesh_jani;
	    all_textviews[30] =pushesh_jani_title;
	    all_textviews[31] =sarneshin;
	    all_textviews[32] =sarneshin_title;
	    
	    all_textviews[33] =pushesh_ranande;
	    all_textviews[34] =pushesh_ranande_title;
	    all_textviews[35] =nahve_pardakht_title;
	    all_textviews[36] =nahve_mohasebe;
	    all_textviews[37] =nahve_mohasebe_title;
	    all_textviews[38] =tarikh_payan;
	    all_textviews[39] =tarikh_payan_title;
	    
	    all_textviews[40]=tarikh_shoru;
	    all_textviews[41]=tarikh_shoru_title;
	    all_textviews[42]=hidden;
	    all_textviews[43]=hidden0;
	    all_textviews[44]=sefr_kilo_title;
	    all_textviews[45]=hidden3;
	    all_textviews[46]=hidden3_title;
	    all_textviews[47]=days;
	    all_textviews[48]=days_title;
	    
	    int all_textviews_count = all_textviews.length;
	    
	    // Every listed view gets the shared view_lp width of 400 reference pixels, wrap-content
	    // height and the scaled bold text.
	    for(int i = 0 ; i < all_textviews_count ; i++){
	    	all_textviews[i].setLayoutParams(view_lp);
	    	all_textviews[i].setTextSize(text_size);
	    	all_textviews[i].setTypeface(null,Typeface.BOLD);

	    }
	    
	    
	    
	    
	 
	    
	    // These three text inputs are styled exactly like the TextViews.
	    auto_capacity = (EditText) findViewById(R.id.auto_capacity);
	    product_year = (EditText) findViewById(R.id.product_year);
	    ruzhaye_faghed_bimename = (EditText) findViewById(R.id.ruzhaye_faghed_bimename);
	    
	    EditText[] all_edittexts = new EditText[3];
	    all_edittexts[0] = auto_capacity;
	    all_edittexts[1] = product_year;
	    all_edittexts[2] = ruzhaye_faghed_bimename;
	    
	    int all_edittexts_count = all_edittexts.length;
	    
	    for(int i = 0 ; i < all_edittexts_count ; i++){
	    	all_edittexts[i].setLayoutParams(view_lp);
	    	all_edittexts[i].setTextSize(text_size);
	    	all_edittexts[i].setTypeface(null,Typeface.BOLD);

	    }
	    
	    // The field starts disabled to match default group index 0, the same state
	    // setRelatedSelectBox sets for that group. While it is disabled, capasity is sent as "N".
	    auto_capacity.setEnabled(false);
	    
	    yadak = (ToggleButton) findViewById(R.id.yadak);
	    date = (ToggleButton) findViewById(R.id.date);
	    bimename_takonun = (ToggleButton) findViewById(R.id.bimename_takonun);
	    bishaz_1sal_faghed_bimename = (ToggleButton) findViewById(R.id.bishaz_1sal_faghed_bimename);
	    bimename_sale_ghabl = (ToggleButton) findViewById(R.id.bimename_sale_ghabl);
	    
	    khesarat = (ToggleButton) findViewById(R.id.khesarat);
	    nahve_pardakht = (ToggleButton) findViewById(R.id.nahve_pardakht);
	    
	    nahve_pardakht = (ToggleButton) findViewById(R.id.nahve_pardakht);
	    sefr_kilo = (ToggleButton) findViewById(R.id.sefr_kilo);
	    
	    ToggleButton[] all_togglebuttons = new ToggleButton[9];
	    all_togglebuttons[0] = yadak;
	    all_togglebuttons[1] = date;
	    all_togglebuttons[2] = bimename_takonun;
	    all_togglebuttons[3] = bishaz_1sal_faghed_bimename;
	    all_togglebuttons[4] = bimename_sale_ghabl;
	    all_togglebuttons[5] = khesarat;
	    all_togglebuttons[6] = nahve_pardakht;
	    all_togglebuttons[7] = nahve_pardakht;
	    all_togglebuttons[8] = sefr_kilo;
	    
	    int all_togglebuttons_count = all_togglebuttons.length;
	    
	    for(int i = 0 ; i < all_togglebuttons_count ; i++){
	    	all_togglebuttons[i].setLayoutParams(view_lp);
	    	all_togglebuttons[i].setTextSize(text_size);
	    	all_togglebuttons[i].setTypeface(null,Typeface.BOLD);

	    }
	    
	    // Checked means dateType is sent as "0". The listener that swaps the product year label is
	    // attached later, so the label keeps its layout text at this point.
	    date.setChecked(true);
	    
	    
	    
	    // Both buttons share button_lp and the scaled bold text.
	    inquiry_button = (Button) findViewById(R.id.inquiry_button);
	    return_button = (Button) findViewById(R.id.return_button);
	    
	    inquiry_button.setLayoutParams(button_lp);
	    return_button.setLayoutParams(button_lp);
	    
	    inquiry_button.setTextSize(text_size);
	    return_button.setTextSize(text_size);
	    
	    inquiry_button.setTypeface(null,Typeface.BOLD);
	    return_button.setTypeface(null,Typeface.BOLD);
	    
	    
	    
	    auto_group_img = (ImageView) findViewById(R.id.auto_group_img);
	    auto_usage_img = (ImageView) findViewById(R.id.auto_usage_img);
	    auto_capacity_img = (ImageView) findViewById(R.id.auto_capacity_img);
	    auto_type_img = (ImageView) findViewById(R.id.auto_type_img);
	    tedad_yadak_img = (ImageView) findViewById(R.id.tedad_yadak_img);
	    yadak_img = (ImageView) findViewById(R.id.yadak_img);
	    
	    product_year_img = (ImageView) findViewById(R.id.product_year_img);
	    date_img = (ImageView) findViewById(R.id.date_img);
	    hidden1_img = (ImageView) findViewById(R.id.hidden1_img);
	    
	    bimename_takonun_img = (ImageView) findViewById(R.id.bimename_takonun_img);
	    ruzhaye_faghed_bimename_img = (ImageView) findViewById(R.id.ruzhaye_faghed_bimename_img);
	    bishaz_1sal_faghed_bimename_img = (ImageView) findViewById(R.id.bishaz_1sal_faghed_bimename_img);
	    tarikh_engheza_img = (ImageView) findViewById(R.id.tarikh_engheza_img);
	    bimename_sale_ghabl_img = (ImageView) findViewById(R.id.bimename_sale_ghabl_img);
	    
	    salhaye_adam_khesarat_img = (ImageView) findViewById(R.id.salhaye_adam_khesarat_img);
	    khesarat_img = (ImageView) findViewById(R.id.khesarat_img);
	    khesarat_badani_img = (ImageView) findViewById(R.id.khesarat_badani_img);

	    khesarat_mali_img = (ImageView) findViewById(R.id.khesarat_mali_img);
	    pushesh_mali_img = (ImageView) findViewById(R.id.pushesh_mali_img);
	    pushesh_jani_img = (ImageView) findViewById(R.id.pushesh_jani_img);
	    
	    sarneshin_img = (ImageView) findViewById(R.id.sarneshin_img);
	    pushesh_ranande_img = (ImageView) findViewById(R.id.pushesh_ranande_img);
	    nahve_pardakht_img = (ImageView) findViewById(R.id.nahve_pardakht_img);
	    

	    nahve_mohasebe_img = (ImageView) findViewById(R.id.nahve_mohasebe_img);
	    tarikh_payan_img = (ImageView) findViewById(R.id.tarikh_payan_img);
	    tarikh_shoru_img = (ImageView) findViewById(R.id.tarikh_shoru_img);
	    sefr_kilo_img = (ImageView) findViewById(R.id.sefr_kilo_img);

	    hidden_img = (ImageView) findViewById(R.id.hidden_img);
	    hidden3_img = (ImageView) findViewById(R.id.hidden3_img);
	    days_img = (ImageView) findViewById(R.id.days_img);
	    
	    
	    

	    
	    
	    auto_group_img.setLayoutParams(img_lp);
	    auto_usage_img.setLayoutParams(img_lp);
	    auto_capacity_img.setLayoutParams(img_lp);
	    auto_type_img.setLayoutParams(img_lp);
	    
	    tedad_yadak_img.setLayoutParams(img_lp);
	    yadak_img.setLayoutParams(img_lp);
	    
	    product_year_img.setLayoutParams(img_lp);
	    
	    date_img.setLayoutParams(img_lp);
	    hidden1_img.setLayoutParams(img_lp);
	    
	    bimename_takonun_img.setLayoutParams(img_lp);
	    ruzhaye_faghed_bimename_img.setLayoutParams(img_lp);
	    bishaz_1sal_faghed_bimename_img.setLayoutParams(img_lp);
	    
	    tarikh_engheza_img.setLayoutParams(img_lp);
	    bimename_sale_ghabl_img.setLayoutParams(img_lp);
	    salhaye_adam_khesarat_img.setLayoutParams(img_lp);
	    
	    khesarat_img.setLayoutParams(img_lp);
	    khesarat_badani_img.setLayoutParams(img_lp);
	    khesarat_mali_img.setLayoutParams(img_lp);
	    

	    pushesh_mali_img.setLayoutParams(img_lp);
	    pushesh_jani_img.setLayoutParams(img_lp);
	    sarneshin_img.setLayoutParams(img_lp);
	    pushesh_ranande_img.setLayoutParams(img_lp);
	    nahve_pardakht_img.setLayoutParams(img_lp);
	    

	    nahve_mohasebe_img.setLayoutParams(img_lp);
	    tarikh_payan_img.setLayoutParams(img_lp);
	    
	    tarikh_shoru_img.setLayoutParams(img_lp);
	    sefr_kilo_img.setLayoutParams(img_lp);
	    hidden_img.setLayoutParams(img_lp);
	    hidden3_img.setLayoutParams(img_lp);
	    days_img.setLayoutParams(img_lp);
	  
	    // These starting states mirror what the listeners would set for yadak unchecked,
	    // bimename_takonun unchecked, bimename_sale_ghabl checked and khesarat checked. Any change
	    // to the toggles' defaults therefore needs matching changes here.
	    tedad_yadak.setEnabled(false);
	    bishaz_1sal_faghed_bimename.setEnabled(false);
	    ruzhaye_faghed_bimename.setEnabled(false);
	    bimename_sale_ghabl.setChecked(true);
	    khesarat.setChecked(true);
	    salhaye_adam_khesarat.setEnabled(false);
	    nahve_pardakht.setChecked(true);
	    
	    // The default texts must match the initial *_index values, which are group 0, type 2,
	    // usage 8, no-claim years 0, damage counts 1 and 0, covers 0 and calculation 0, because
	    // the request sends the indices and not these texts.
	    auto_group.setText(auto_group_array[0]);
	    auto_type.setText(auto_type_array[2]);
	    auto_usage.setText(auto_usage_array[8]);
		
	    // The expiry date also starts at today. The start is today and the end is
	    // Utility.getNextYear of today. The TextWatcher is not attached yet, so setting the start
	    // date does not overwrite the end.
	    tarikh_engheza.setText(Utility.getToday());
	    
	    salhaye_adam_khesarat.setText(salhaye_adam_khesarat_array[0]);
	    khesarat_mali.setText(khesarat_mali_array[1]);
	    khesarat_badani.setText(khesarat_badani_array[0]);
	    pushesh_jani.setText(pushesh_jani_array[0]);
	    pushesh_mali.setText(pushesh_mali_array[0]);
	    nahve_mohasebe.setText(nahve_mohasebe_array[0]);
	    
	    tarikh_shoru.setText(Utility.getToday());
	    tarikh_payan.setText(Utility.getNextYear(Utility.getToday()));
	    
	    
		
	    
	}
	
	
	/**
	 * Registers the shared onClick for the pick-list and date fields. It then attaches the toggle
	 * listeners that keep dependent fields enabled or disabled, the TextWatcher on the start date,
	 * and the button and section-title handlers.
	 */
	public void setListeners(){

		
		tarikh_engheza.setOnClickListener(this);
		tarikh_shoru.setOnClickListener(this);
		tarikh_payan.setOnClickListener(this);
		auto_group.setOnClickListener(this);
		auto_type.setOnClickListener(this);
		auto_usage.setOnClickListener(this);
		
		
		tedad_yadak.setOnClickListener(this);
		salhaye_adam_khesarat.setOnClickListener(this);
		khesarat_badani.setOnClickListener(this);
		khesarat_mali.setOnClickListener(this);
		pushesh_jani.setOnClickListener(this);
		pushesh_mali.setOnClickListener(this);
		nahve_mohasebe.setOnClickListener(this);
		
		
		
		
		
		
		
		
		
		
		// Checking enables the count and shows and selects its first option. Unchecking disables
		// it, so the request sends "N" for the count.
		yadak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
				if (isChecked){
					tedad_yadak.setEnabled(true);
					tedad_yadak.setText(tedad_yadak_array[0]);
					tedad_yadak_index = 0;
				}
				else if (!isChecked)
					tedad_yadak.setEnabled(false);
			}
		});
		
		
		
		
		
		
		
		
		
		
		// Checking this disables the date toggle and product year, so the request sends "N" for
		// both dateType and yearOfautoGeneration. The same check also lets validation skip the
		// four-digit year test.
		sefr_kilo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
				if (isChecked){
					date.setEnabled(false);
					product_year.setEnabled(false);
				}
				else if (!isChecked){
					date.setEnabled(true);
					product_year.setEnabled(true);
				}
			}
		});
		
		
		
		
		
		
		
		
		// Checking this disables bimename_sale_ghabl and every field that depends on it, then
		// enables the more-than-a-year toggle. The day-count field is enabled only if that toggle
		// is unchecked; otherwise it is forced to "0" and disabled.
		bimename_takonun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
				if (isChecked){
					
					bimename_sale_ghabl.setEnabled(false);
					bishaz_1sal_faghed_bimename.setEnabled(true);
					
					if (bishaz_1sal_faghed_bimename.isChecked()){
						
						ruzhaye_faghed_bimename.setEnabled(false);
						ruzhaye_faghed_bimename.setText("0");
						
						
					}
					else
						ruzhaye_faghed_bimename.setEnabled(true);
					
			
					tarikh_engheza.setEnabled(false);
					khesarat.setEnabled(false);
					khesarat_mali.setEnabled(false);
					khesarat_badani.setEnabled(false);
					salhaye_adam_khesarat.setEnabled(false);
	    		}
				
				else if (!isChecked){
					// On uncheck, bimename_sale_ghabl becomes usable again. The remaining fields
					// then follow its checked state the same way its own listener does. In both
					// branches the more-than-a-year toggle and the day count are disabled, and the
					// count is reset to "0".
					bimename_sale_ghabl.setEnabled(true);
					if(bimename_sale_ghabl.isChecked()){
						
						bishaz_1sal_faghed_bimename.setEnabled(false);
						
						ruzhaye_faghed_bimename.setEnabled(false);
						ruzhaye_faghed_bimename.setText("0");				
	
						
						
						
						tarikh_engheza.setEnabled(true);
						khesarat.setEnabled(true);
						if(khesarat.isChecked()){
							khesarat_mali.setEnabled(true);
							khesarat_badani.setEnabled(true);
							salhaye_adam_khesarat.setEnabled(false);
						}
						else{
							khesarat_mali.setEnabled(false);
							khesarat_badani.setEnabled(false);
							salhaye_adam_khesarat.setEnabled(true);
						}
						
					}
					else{
						
						bishaz_1sal_faghed_bimename.setEnabled(false);
						ruzhaye_faghed_bimename.setEnabled(false);
						ruzhaye_faghed_bimename.setText("0");
						
						tarikh_engheza.setEnabled(false);
						khesarat.setEnabled(false);
						khesarat_mali.setEnabled(false);
						khesarat_badani.setEnabled(false);
						salhaye_adam_khesarat.setEnabled(false);
						
					}
				}
			}
		});
		
		
		
		
		
		
		
		
		// Checking this forces the day count to "0" and disables it, which makes days_val pass.
		// Unchecking re-enables the count, so sendThirdPartyInquiry then requires a non-empty
		// value in it.
		bishaz_1sal_faghed_bimename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
				if (isChecked){	
					ruzhaye_faghed_bimename.setEnabled(false);
					ruzhaye_faghed_bimename.setText("0");	
				}
				
				else if (!isChecked){
					ruzhaye_faghed_bimename.setEnabled(true);
				}
			}
		});
		
		
		
		
		
		
		
		
		// Checking this enables the expiry date and the damage toggle, then enables the damage
		// counts or the no-claim years according to khesarat's state. Unchecking disables all of
		// them, and expireDate is then sent as "N".
		bimename_sale_ghabl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
				if (isChecked){	
					
					tarikh_engheza.setEnabled(true);
					khesarat.setEnabled(true);
					if(khesarat.isChecked()){
						khesarat_mali.setEnabled(true);
						khesarat_badani.setEnabled(true);
						salhaye_adam_khesarat.setEnabled(false);
					}
					else{
						khesarat_mali.setEnabled(false);
						khesarat_badani.setEnabled(false);
						salhaye_adam_khesarat.setEnabled(true);
					}
							
				}
				
				else if (!isChecked){					
					tarikh_engheza.setEnabled(false);
					khesarat.setEnabled(false);
					khesarat_mali.setEnabled(false);
					khesarat_badani.setEnabled(false);
					salhaye_adam_khesarat.setEnabled(false);
				}
			}
		});
		
		
		
		
		
		
		
		
		
		
		// Within this listener, exactly one group is enabled: either the two per-claim counts or
		// the no-claim years. That matches which of financialDamage, bodyDamage or yearCount the
		// request fills with an index.
		khesarat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
				if (isChecked){	
					khesarat_mali.setEnabled(true);
					khesarat_badani.setEnabled(true);
					salhaye_adam_khesarat.setEnabled(false);
							
				}
				
				else if (!isChecked){					
					khesarat_mali.setEnabled(false);
					khesarat_badani.setEnabled(false);
					salhaye_adam_khesarat.setEnabled(true);
				}
			}
		});
		
		
		
		
		
		
		
		
		
		
		
		// This swaps the product year label between the (13xx) and (20xx) hints. The request sends
		// dateType "0" when checked and "1" when unchecked, and "N" while the toggle is disabled
		// by sefr_kilo.
		date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
				if (isChecked){
					product_year_title.setText("\u0633\u0627\u0644 \u0633\u0627\u062e\u062a \u062e\u0648\u062f\u0631\u0648(13xx)");
	    		}
				
				else
					product_year_title.setText("\u0633\u0627\u0644 \u0633\u0627\u062e\u062a \u062e\u0648\u062f\u0631\u0648(20xx)");
			}
		});
		
		
		
		
		
		
		
		
		// Every change to the start date, whether from the picker or from code, copies its text
		// into tarikh_payan. onActivityResult relies on writing tarikh_payan after tarikh_shoru to
		// end up with the next-year end date.
		TextWatcher tarikh_shoru_watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				tarikh_payan.setText(tarikh_shoru.getText().toString());
			}
		};//end of TextWatcher "tarikh_shoru_watcher"
		
		tarikh_shoru.addTextChangedListener(tarikh_shoru_watcher);
		
		
		
		
		
		
		// Validation, request building and sending all happen in sendThirdPartyInquiry.
		inquiry_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendThirdPartyInquiry();
				
			}
		});
		
		
		
		
		
		

		// This closes the screen without sending anything.
		return_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
		
		
		
		
		
		// Each title passes its own section index. The indices must match the order of the layouts
		// array in showOrHide: 0 for part1, 1 for part2 and 2 for part4.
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
		
		part4_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOrHide(2);
			}
		});
		
		
		
		
		

		
		
		
		
	}//end of setListeners
	
	
	/**
	 * Toggles one section between GONE and VISIBLE. A section in any state other than GONE,
	 * including INVISIBLE, becomes GONE. The argument must be 0, 1 or 2, otherwise the array
	 * access throws.
	 */
	public void showOrHide(int which){
		
		LinearLayout[] layouts = new LinearLayout[3];
		layouts[0] = part1;
		layouts[1] = part2;
		layouts[2] = part4;
		
		
		if(layouts[which].getVisibility()==View.GONE)
			layouts[which].setVisibility(View.VISIBLE);
		else
			layouts[which].setVisibility(View.GONE);
	}
	
	
	
	
	/**
	 * Computes six checks and, only if all pass, builds the request and sends it when online.
	 * Otherwise it shows the message of the first failing check, taken in a fixed order.
	 */
	public void sendThirdPartyInquiry(){ 
		
		boolean p_date_val;
		// A value is required and must be four digits. sefr_kilo being checked replaces this check
		// in the combined test below.
		if(Utility.isNotEmpty(product_year) && Utility.isFourDigits(product_year))
			p_date_val = true;
		else
			p_date_val = false;
		
		boolean exp_date_val , begin_date_val , end_date_val , days_val , mali_badani_val; 
		// A disabled field counts as valid, so only fields the user can currently edit are
		// checked. The same pattern applies to the day count.
		if((tarikh_engheza.isEnabled() && Utility.isCorrectDate(tarikh_engheza.getText().toString()) )|| !tarikh_engheza.isEnabled())
			exp_date_val = true;
		else
			exp_date_val = false;
		
		if((ruzhaye_faghed_bimename.isEnabled() && Utility.isNotEmpty(ruzhaye_faghed_bimename)) || !ruzhaye_faghed_bimename.isEnabled())
			days_val = true;
		else
			days_val = false;
		
		// The start and end dates are always checked, because their fields are never disabled
		// here.
		begin_date_val = Utility.isCorrectDate(tarikh_shoru.getText().toString());
		end_date_val = Utility.isCorrectDate(tarikh_payan.getText().toString());
		
		// Rejects the case where both damage counts are at index 0 while khesarat is checked. With
		// khesarat unchecked, neither count is sent, so the check passes.
		if(khesarat.isChecked() && khesarat_mali_index==0 && khesarat_badani_index==0)
			mali_badani_val = false;
		else
			mali_badani_val = true;
		
		
		
		
		
		// sefr_kilo being checked stands in for a valid product year, since product_year is then
		// disabled and sent as "N".
		if(days_val && (p_date_val || sefr_kilo.isChecked()) && exp_date_val && begin_date_val && end_date_val && mali_badani_val){
			

			// Each value is either an index, a "0"/"1" flag, entered text, or "N" when its control
			// is disabled or its toggle excludes it.
			String calType 				= nahve_mohasebe_index + "";
			String carGroup				= auto_group_index + "";
			String capasity				= auto_capacity.isEnabled() ? auto_capacity.getText().toString() : "N";
			String carType				= auto_type_index + "";
			String carUsage				= auto_usage_index + "";
			String financialDamage 		= khesarat.isChecked() ? khesarat_mali_index + "" : "N";
			String financeCoverage 		= pushesh_mali_index + "";
			String newCar				= sefr_kilo.isChecked() ? "1" : "0";
			String yearOfautoGeneration = product_year.isEnabled() ? product_year.getText().toString() : "N";
			String dateType 			= date.isEnabled() ? ( date.isChecked() ? "0" : "1" ) : "N";
			String phsicalCoverage		= pushesh_jani_index + "";
			String bodyDamage			= khesarat.isChecked() ? khesarat_badani_index + "" : "N";
			String hasYadak				= yadak.isChecked() ? "1" : "0";
			

		    String yadakCount			= yadak.isChecked() ? tedad_yadak_index + "" : "N";
			String yearCount			= khesarat.isChecked() ? "N" : salhaye_adam_khesarat_index + "";
			String endDate				= tarikh_payan.getText().toString();
			String expireDate			= bimename_sale_ghabl.isChecked() ? tarikh_engheza.getText().toString() :"N";
			String startDate			= tarikh_shoru.getText().toString();
			String noRecourdTillNow		= bimename_takonun.isChecked() ? "1" : "0";
			String moreThanOneYear		= bishaz_1sal_faghed_bimename.isChecked() ? "1" : "0";
			String moreThanOneYearCount = ruzhaye_faghed_bimename.isEnabled() ? ruzhaye_faghed_bimename.getText().toString() : "N";
			String payType				= nahve_pardakht.isChecked() ? "0" : "1";
			
			
	        
			// The request is a leading "T" and 22 values joined with ';'. Example with the
			// defaults, product year 1390 typed, and yadak, sefr_kilo and bimename_takonun
			// unchecked: T;0;0;N;2;8;1;0;0;1390;0;0;0;0;N;N;<end>;<expiry>;<start>;0;0;N;0.
			String Request = "T"
	        		+";"+calType+";"+carGroup+";"+capasity+";"	+carType+";"+carUsage+";"+financialDamage+";"
	        		+financeCoverage+";"+newCar+";"+yearOfautoGeneration+";"+dateType+";"+phsicalCoverage+";"
	        		+bodyDamage+";"+hasYadak+";"+yadakCount+";"+yearCount+";"+endDate+";"+expireDate+";"
	        		+startDate+";"+noRecourdTillNow+";"+moreThanOneYear+";"+moreThanOneYearCount+";"+payType;
			
			
			// When online, WebInquiry is started with the request and an empty second argument,
			// and Result is opened with CLASS "T" right after execute returns. When offline,
			// nothing is sent and a short toast is shown instead.
			if(Utility.isOnline(this)){
				
				new WebInquiry().execute(Request , "");
				
				Intent intent = new Intent(this,Result.class);
				intent.putExtra("CLASS", "T");
				startActivity(intent);}
		
			else
				Utility.showToast(this, "\u0644\u0637\u0641\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u0631\u0627 \u0628\u0647 \u0627\u064a\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0643\u0646\u064a\u062f", Toast.LENGTH_SHORT);
		}//end of "if" of validation check;
		
		
		else{//if validation fails
			
			// The checks are reported in the order year, day count, expiry, start, end, damage
			// counts, and only the first failure is shown. The year check has two messages: one
			// for an empty field and one for a value that is not four digits.
			String error = "";
			
			if(p_date_val==false && sefr_kilo.isChecked()==false){
				if(!Utility.isNotEmpty(product_year)){
					error = "\u0644\u0637\u0641\u0627 \u0633\u0627\u0644 \u0633\u0627\u062e\u062a \u0631\u0627 \u0648\u0627\u0631\u062f \u0643\u0646\u064a\u062f";

				}
				else{
					error = "\u0644\u0637\u0641\u0627 \u0633\u0627\u0644 \u0633\u0627\u062e\u062a \u062e\u0648\u062f\u0631\u0648 \u0631\u0627 \u0628\u0637\u0648\u0631 \u0635\u062d\u064a\u062d \u0648\u0627\u0631\u062f \u0643\u0646\u064a\u062f";

				}
			}
			
			else if (days_val==false)
				error = "\u0644\u0637\u0641\u0627 \u062a\u0639\u062f\u0627\u062f \u0631\u0648\u0632\u0647\u0627\u064a \u0641\u0627\u0642\u062f \u0628\u064a\u0645\u0647 \u0646\u0627\u0645\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u0643\u0646\u064a\u062f";
			
			else if (exp_date_val==false)
				error = "\u0644\u0637\u0641\u0627 \u062a\u0627\u0631\u064a\u062e \u0627\u0646\u0642\u0636\u0627 \u0631\u0627 \u0628\u0637\u0648\u0631 \u0635\u062d\u064a\u062d \u0648\u0627\u0631\u062f \u0643\u0646\u064a\u062f";
			
			else if (begin_date_val==false)
				error = "\u0644\u0637\u0641\u0627  \u062a\u0627\u0631\u064a\u062e \u0634\u0631\u0648\u0639 \u0631\u0627 \u0628\u0637\u0648\u0631 \u0635\u062d\u064a\u062d \u0648\u0627\u0631\u062f \u0643\u0646\u064a\u062f";
			
			else if (end_date_val==false)
				error = "\u0644\u0637\u0641\u0627 \u062a\u0627\u0631\u064a\u062e \u067e\u0627\u064a\u0627\u0646 \u0631\u0627 \u0628\u0637\u0648\u0631 \u0635\u062d\u064a\u062d \u0648\u0627\u0631\u062f \u0643\u0646\u064a\u062f";
			
			else if (mali_badani_val==false)
				error = "\u062d\u062f\u0627\u0642\u0644 \u06cc\u0643 \u062e\u0633\u0627\u0631\u062a \u0645\u0627\u0644\u06cc \u06cc\u0627 \u0628\u062f\u0646\u06cc \u0628\u0627\u06cc\u062f \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u0648\u062f";
			
			// The same message is written to the error log and shown as a short toast.
			Log.e("error", error);
			Utility.showToast(this, error , Toast.LENGTH_SHORT);
			
		}
	}
	
	
	
	
	/**
	 * Maps the tapped view to request code 101, 102 or 103 so onActivityResult knows which date to
	 * update. The field's current text is passed as SELECTED_DATE. Any other view gets code 0,
	 * which onActivityResult ignores.
	 */
	public void startJalaliCalendar(View v){
	    
		int requestCode = 0 ;
	    
	    switch(v.getId()){
	        case R.id.tarikh_engheza: requestCode = 101; break;
	        case R.id.tarikh_shoru: requestCode = 102; break;
	        case R.id.tarikh_payan: requestCode = 103; break;
	    }
	    
		Intent intent = new Intent(this,JalaliCalendar.class);
		intent.putExtra("SELECTED_DATE", ((TextView) v).getText().toString());
		startActivityForResult(intent, requestCode);
	}//end of "startJalaliCalender()";
	
	
	
	
	/**
	 * Sends the options array together with clientClass "ThirdPerson". The OPTION that SelectBox
	 * returns is used in onActivityResult to index the same array field, and each of the ten views
	 * maps to its own code from 201 to 210.
	 */
	public void startSelectBox(View v , String[] options){
	
	    int requestCode = 0 ;
	    
	    switch(v.getId()){
	        case R.id.auto_group: requestCode = 201; break;
	        case R.id.auto_type: requestCode = 202; break;
	        case R.id.auto_usage: requestCode = 203; break;
	        case R.id.nahve_mohasebe: requestCode = 210; break;
	        case R.id.tedad_yadak: requestCode = 204; break;            
	        case R.id.salhaye_adam_khesarat: requestCode = 205; break;
	        case R.id.khesarat_mali: requestCode = 207; break;            
	        case R.id.khesarat_badani: requestCode = 206; break;            
	        case R.id.pushesh_jani: requestCode = 208; break;
	        case R.id.pushesh_mali: requestCode = 209; break;            
	    }

	   Intent intent = new Intent(ThirdPersonInquiry.this,SelectBox.class);
	   intent.putExtra("clientClass", "ThirdPerson");
	   intent.putExtra("options", options);
	   startActivityForResult(intent, requestCode);

	}//end of "startSelectBox()";
	
	
	
	
	/**
	 * Only changedSelectBox 1, the group, has any effect. Groups 0 to 3 load their own usage and
	 * type arrays, select the first entry of each and set the capacity field. Groups 4 and 5
	 * disable usage and type and show "..." in both.
	 */
	public void setRelatedSelectBox(int changedSelectBox , int selectedIndex){
	
		if(changedSelectBox==1)
		{
			
			switch(selectedIndex){
				case 0 :  
					auto_usage.setEnabled(true);
					auto_type.setEnabled(true);
					
					auto_usage_array = getResources().getStringArray(R.array.t_savari_v_usages);
					auto_type_array = getResources().getStringArray(R.array.t_savari_v_types);
					auto_usage.setText(auto_usage_array[0]);
					auto_type.setText(auto_type_array[0]);
					auto_usage_index = 0;
					auto_type_index = 0;
					// Capacity is editable only for group 2. Every other group disables it and
					// resets it to "0", so the request sends "N" for capasity.
					auto_capacity.setEnabled(false);
					auto_capacity.setText("0");
					
					break;
				
				
				case 1 :
					auto_usage.setEnabled(true);
					auto_type.setEnabled(true);
					
					auto_usage_array = getResources().getStringArray(R.array.t_barkesh_v_usages);
					auto_type_array = getResources().getStringArray(R.array.t_barkesh_v_types);
					auto_usage.setText(auto_usage_array[0]);
					auto_type.setText(auto_type_array[0]);
					auto_usage_index = 0;
					auto_type_index = 0;
					auto_capacity.setEnabled(false);
					auto_capacity.setText("0");
					
					break;
				
				
				case 2 : 
					auto_usage.setEnabled(true);
					auto_type.setEnabled(true);
					
					auto_usage_array = getResources().getStringArray(R.array.t_autocar_v_usages);
					auto_type_array = getResources().getStringArray(R.array.t_autocar_v_types);
					auto_usage.setText(auto_usage_array[0]);
					auto_type.setText(auto_type_array[0]);
					auto_usage_index = 0;
					auto_type_index = 0;
					auto_capacity.setEnabled(true);
					
					
					break;							
				
				case 3 : 
					auto_usage.setEnabled(true);
					auto_type.setEnabled(true);
					
					auto_usage_array = getResources().getStringArray(R.array.t_motor_v_usages);
					auto_type_array = getResources().getStringArray(R.array.t_motor_v_types);
					auto_usage.setText(auto_usage_array[0]);
					auto_type.setText(auto_type_array[0]);
					auto_usage_index = 0;
					auto_type_index = 0;
					auto_capacity.setEnabled(false);
					auto_capacity.setText("0");
					
					break;
					
					
				
				// Groups 4 and 5 share this branch. The usage and type arrays and their indices
				// keep whatever values they held before.
				case 4 : 
				case 5 :
					auto_usage.setEnabled(false);
					auto_type.setEnabled(false);
					
					auto_usage.setText("...");
					auto_type.setText("...");
					
					auto_capacity.setEnabled(false);
					auto_capacity.setText("0");
					break;
			}//end of "switch""
			
				
				
			
			
		}
	}
	
	/**
	 * The option array is chosen at tap time, so the usage and type lists reflect the last group
	 * set by setRelatedSelectBox. The three date fields go to the calendar instead of SelectBox.
	 */
	@Override
	public void onClick(View v) {
		
		String[] options;
		
		switch(v.getId()){
		
			case R.id.auto_group:  options = auto_group_array;  startSelectBox(v, options); break;
			case R.id.auto_type: 	options = auto_type_array; 	startSelectBox(v, options); break;
			case R.id.auto_usage: options = auto_usage_array; startSelectBox(v, options); break;
			
			

			case R.id.tarikh_engheza:
			case R.id.tarikh_shoru:
			case R.id.tarikh_payan:
				startJalaliCalendar(v); break;
			
			
			case R.id.nahve_mohasebe: 				  options = nahve_mohasebe_array;  startSelectBox(v, options); break;
			case R.id.tedad_yadak: 				  options = tedad_yadak_array; startSelectBox(v, options); break;
			case R.id.salhaye_adam_khesarat: 		  options = salhaye_adam_khesarat_array; startSelectBox(v, options); break;
			case R.id.khesarat_mali:				  options = khesarat_mali_array; startSelectBox(v, options); break;
			case R.id.khesarat_badani: 			  options = khesarat_badani_array; startSelectBox(v, options); break;
			case R.id.pushesh_jani: 				  options = pushesh_jani_array; startSelectBox(v, options); break;
			case R.id.pushesh_mali: 				  options = pushesh_mali_array; startSelectBox(v, options); break;


		}//end of "switch"
	}

}
