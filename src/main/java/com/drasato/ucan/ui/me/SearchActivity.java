/*
 * Lets the user type a search text and pick a search category, then hands both back to the calling
 * screen as an activity result. onCreate reads the starting text, the category index and whether
 * the category row is shown from the launching Intent. initData turns the index into a label from
 * the class_resource_type array, and while the screen is open the label, not an index, holds the
 * chosen category. Cancel, view_mark, Back and Enter all go through onback, which maps the label
 * back to its array index and finishes with result code 100.
 */
package com.drasato.ucan.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.utils.UIUtils;

public class SearchActivity extends BaseActivity {

	/**
	 * Request code callers can use when starting this screen; onback also returns the same number,
	 * 100, as its result code.
	 */
	public final static int REQUEST_CODE = 100;
	public final static String RESULT_TEXT = "searchText";
	public final static String RESULT_TYPE = "searchType";
	public final static String SHOW_TYPE = "showType";
	/**
	 * Extra key for the boolean passed to onback: true for Back and Enter, and for Cancel or
	 * view_mark only when the trimmed text is empty.
	 */
	public final static String RESULT_IS_SEARCH = "isCancel";

	private EditText etSearch;
	private ImageView ivDelete;
	private TextView tvType;
	private LinearLayout layoutSearchType;
	private TextView tvZiliao;
	private TextView tvShipin;
	private TextView tvCeshi;

	/**
	 * Index into searchTypeArray; read from the Intent at start-up and recomputed in onback from
	 * the label text.
	 */
	private int searchType = 0;
	private String searchText;
	private boolean isShowType = false;
	/**
	 * Armed by a DEL key event seen while the text is empty; the next DEL event then resets the
	 * category label to entry 0, and typing any character disarms it.
	 */
	private boolean isClearType = false;
	private String[] searchTypeArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		etSearch = (EditText) findViewById(R.id.et_search);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		tvType = (TextView) findViewById(R.id.tv_type);
		layoutSearchType = (LinearLayout) findViewById(R.id.layout_search_type);
		tvZiliao = (TextView) findViewById(R.id.tv_ziliao);
		tvShipin = (TextView) findViewById(R.id.tv_shipin);
		tvCeshi = (TextView) findViewById(R.id.tv_ceshi);

		Intent data = getIntent();
		// Defaults to 0, the first category; the index must lie within the class_resource_type
		// array or initData throws when it indexes the array.
		searchType = data.getIntExtra(RESULT_TYPE, 0);
		searchText = data.getStringExtra(RESULT_TEXT);
		isShowType = data.getBooleanExtra(SHOW_TYPE, false);
		if (isShowType) {
			layoutSearchType.setVisibility(View.VISIBLE);
		} else {
			layoutSearchType.setVisibility(View.GONE);
		}
		initData();
		initEvent();
	}

	private void initData() {
		searchTypeArray = UIUtils.getResources().getStringArray(R.array.class_resource_type);
		tvType.setText(searchTypeArray[searchType]);
		etSearch.setText(searchText);
		// Setting the selection to text.length() puts the cursor after any prefilled text, so
		// typing appends to it.
		CharSequence text = etSearch.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		// The delete icon stays visible while either the text or the category label has content,
		// since taps on it clear each in turn.
		if (etSearch.length() == 0 && tvType.length() == 0) {
			ivDelete.setVisibility(View.GONE);
		} else {
			ivDelete.setVisibility(View.VISIBLE);
		}
	}

	private void initEvent() {
		/**
		 * TextWatcher
		 */

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (etSearch.length() == 0 && tvType.length() == 0) {
					ivDelete.setVisibility(View.GONE);
				} else {
					ivDelete.setVisibility(View.VISIBLE);
				}

				// Any typed content disarms a pending category reset armed by DEL.
				if (s.length() > 0) {
					isClearType = false;
				}
			}

		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onback(TextUtils.isEmpty(etSearch.getText().toString().trim()));
			}
		});
		findViewById(R.id.view_mark).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onback(TextUtils.isEmpty(etSearch.getText().toString().trim()));
			}
		});

		ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label is reset only when the text is already empty, so the first tap clears
				// the text and a second tap the category; e.g. text "abc" with label entry 2 needs
				// two taps to reach empty text and entry 0.
				if (etSearch.getText().toString().trim().length() == 0) {
					tvType.setText(searchTypeArray[0]);
				}
				etSearch.setText("");
			}
		});

		tvZiliao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entries 1, 2 and 3 of the array back the three category buttons, so the array
				// needs at least four entries.
				tvType.setText(searchTypeArray[1]);
				ivDelete.setVisibility(View.VISIBLE);
			}
		});
		tvShipin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvType.setText(searchTypeArray[2]);
				ivDelete.setVisibility(View.VISIBLE);
			}
		});
		tvCeshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvType.setText(searchTypeArray[3]);
				ivDelete.setVisibility(View.VISIBLE);
			}
		});
		// Forces the soft keyboard open when the input method manager reports itself active.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager.isActive()) {
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

	}

	/**
	 * Sees each key before the focused EditText handles it, because super.dispatchKeyEvent runs
	 * last; the DEL branch therefore checks the text as it was before this key deletes anything.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ENTER:
			onback(true);
			break;
		case KeyEvent.KEYCODE_DEL:
			if (isClearType) {
				tvType.setText(searchTypeArray[0]);
				isClearType = false;
			}
			
			if (etSearch.getText().toString().trim().length() == 0) {
				isClearType = true;
			}else {
				isClearType = false;
			}
			break;
		default:
			break;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Hides the keyboard via the EditText's window token, then finds the label's index with equals
	 * over searchTypeArray; a label matching no entry leaves searchType at 0. Text, index and flag
	 * go back in the result Intent before finish.
	 */
	private void onback(boolean isSearch) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
		searchType = 0;
		searchText = etSearch.getText().toString().trim();
		String searchTypeStr = tvType.getText().toString().trim();

		for (int i = 0; i < searchTypeArray.length; i++) {
			String item = searchTypeArray[i];
			if (searchTypeStr.equals(item)) {
				searchType = i;
				break;
			}
		}

		Intent intent = new Intent();
		intent.putExtra(RESULT_IS_SEARCH, isSearch);
		intent.putExtra(RESULT_TEXT, searchText);
		intent.putExtra(RESULT_TYPE, searchType);
		setResult(100, intent);
		finish();
	}
}
