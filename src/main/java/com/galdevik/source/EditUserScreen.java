/*
 * Shows a form for editing a user's name, type, country, continent and logo image, and posts the
 * changes with the image to a server. onCreate takes the user and the calling UsersScreen from
 * static fields in Constants, then builds and sizes the form and adds a banner ad. Pressing the
 * add button runs the checks in addTeam. editUserRequest then uploads on a worker thread and hands
 * its outcome back to the UI thread through closeStatusScreen, showDialog and refreshScreen. A new
 * logo arrives through onActivityResult and addImage, which replace the bitmap that will be sent.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;

public class EditUserScreen extends Activity implements View.OnClickListener
{

	/**
	 * User being edited, taken from Constants._user; its id is sent with the edit request and its
	 * current values prefill the form.
	 */
	private User _user;

	private ImageButton		_backButton;
	private ImageView 		_addButton;
	
	private EditText 		_teamNameField;
	
	private Spinner 		_selectCountryChoiceField;
	private Spinner 		_selectContinetChoiceField;
	private Spinner 		_selectUserTypeChoiceField;
	
	private Button			_browseButton;
	
	private ImageView 		_teamLogoImage;

	/**
	 * Screen that opened this one; when non-null the form is prefilled, and that screen is told to
	 * refresh after a successful edit.
	 */
	private UsersScreen 	_usersScreen;
	
	/**
	 * Square logo size in pixels, set by setLayout to 30% of screen width and used to sample
	 * picked images, so addImage relies on setLayout having run first.
	 */
	private int 			thumbnailHeight;
	private int 			thumbnailWidth;
	
	private String[] 	 		tournamentArray;
	
	private AdView 				adView;
	
	private RelativeLayout 		bottomManager;
	
	private String 				_imagePath;
	/**
	 * Logo sent with the edit; it starts as the user's thumbnail when the form is prefilled and
	 * must be non-null for addTeam to submit.
	 */
	private Bitmap 				_imageBitmap;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edituserscreen);
		// Constants._usersScreen is cleared right after it is read, so the reference is handed to
		// this one screen instance only.
		_usersScreen 					= Constants._usersScreen;
		Constants._usersScreen 			= null;

		_user = Constants._user;

		// initializeComp must run before showAds, because setLayout inside it assigns
		// bottomManager; in the other order bottomManager would still be null, addView would
		// throw, and the swallowed exception would leave the screen without an ad.
		initializeComp();
		showAds();
	}

	private void showAds()
	{
		try
		{
			adView = new AdView(EditUserScreen.this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
			
			// The device id is registered as a test device along with the emulator, so ad requests
			// from this device are marked as test requests; any exception in this block is
			// swallowed and the screen simply shows no ad.
			TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();

			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(imei)
				.build();
			
			adView.loadAd(adRequest);
		}
		catch(Exception ex)
		{
		}
	}

	// Resume the AdMob ad.
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	// Pause the AdMob ad when we get paused.
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	private void initializeComp()
	{
		try
		{
			_backButton 					= (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			
			_addButton 						= (ImageView)findViewById(R.id.addButton);
			_addButton.setOnClickListener(this);
			
			_browseButton 					= (Button)findViewById(R.id.browseButton);
			_browseButton.setOnClickListener(this);
			
			_teamLogoImage 					= (ImageView)findViewById(R.id.teamLogoImage);
			
			_teamNameField					= (EditText)findViewById(R.id.teamNameField);
			
			_selectContinetChoiceField 		= (Spinner)findViewById(R.id.selectContinetChoiceField);
			ArrayAdapter<String> adapter 	= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants._continentArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectContinetChoiceField.setAdapter(adapter);
			
			_selectCountryChoiceField 		= (Spinner)findViewById(R.id.selectCountryChoiceField);
			ArrayAdapter<String> adapter1 	= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants._countryArray);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectCountryChoiceField.setAdapter(adapter1);
			
			_selectUserTypeChoiceField 		= (Spinner)findViewById(R.id.selectUserTypeChoiceField);
			ArrayAdapter<String> adapter2 	= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants.userTypeArray);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectUserTypeChoiceField.setAdapter(adapter2);
			
			// The form is prefilled only when a calling screen was handed over; otherwise each
			// spinner keeps position 0 selected and the name field stays empty.
			if(_usersScreen != null)
			{
				_teamNameField.setText(_user.getName());
				// Stored values are matched case-insensitively against the array entries; a value
				// with no match selects position 0, which addTeam treats as not chosen, so the
				// user must pick again before saving.
				_selectUserTypeChoiceField.setSelection(getUserTypeIndex(_user.getRole()));
				_selectCountryChoiceField.setSelection(getCountryIndex(_user.getCountry()));
				_selectContinetChoiceField.setSelection(getContientIndex(_user.getContinent()));
				
				_imageBitmap = _user.getThumbnail();
				_teamLogoImage.setImageBitmap(_imageBitmap);
			}
			
			setLayout();
		}
		catch(final Exception ex)
		{
			System.out.println("Exception: " + ex + " ::EditUserScreen::initializeComp");
		}
	}

	/**
	 * Linear case-insensitive search of Constants._continentArray that returns the first matching
	 * index, or 0 when nothing matches; the argument must be non-null because equalsIgnoreCase is
	 * called on it. The country and user type lookups below work the same way on their own arrays.
	 */
	private int getContientIndex(String continent)
	{
		int size = Constants._continentArray.length;
		
		for(int i=0;i<size;i++)
		{
			if(continent.equalsIgnoreCase(Constants._continentArray[i]))
				return i;
		}
		
		return 0;
	}
	
	private int getCountryIndex(String country)
	{
		int size = Constants._countryArray.length;
		
		for(int i=0;i<size;i++)
		{
			if(country.equalsIgnoreCase(Constants._countryArray[i]))
				return i;
		}
		
		return 0;
	}
	
	private int getUserTypeIndex(String userType)
	{
		int size = Constants.userTypeArray.length;
		
		for(int i=0;i<size;i++)
		{
			if(userType.equalsIgnoreCase(Constants.userTypeArray[i]))
				return i;
		}
		
		return 0;
	}
	
	private void setLayout()
	{
		try
		{
			// Every size below is a percentage of the screen in pixels computed with integer
			// division, so it rounds down; on a 720 x 1280 screen the title bar is 128, the link
			// bar 64 and each side margin 57 (720*8/100 = 57.6).
			final Display d 				= getWindowManager().getDefaultDisplay();
			final int width 				= d.getWidth();
			final int height 				= d.getHeight();
						
			RelativeLayout titleManager 	= (RelativeLayout)findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams param 	= (RelativeLayout.LayoutParams) titleManager.getLayoutParams();
			int titleHeight 				= (height*10)/100;
			param.height 					=	titleHeight;
			titleManager.setLayoutParams(param);

			RelativeLayout linkerManager 	= (RelativeLayout)findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams param1 	= (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
			int linkerHeight 				= (height*5)/100;
			param1.height 					=	linkerHeight;
			linkerManager.setLayoutParams(param1);

			bottomManager 				= (RelativeLayout)findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams param2 	= (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();
			// The bottom bar keeps its own layout height, and the main area takes what remains
			// after the title, link and bottom bars, minus 5 pixels; with a 200-pixel bottom bar
			// on a 1280 screen that is 1280-200-64-128-5 = 883.
			int bottomHeight 			= param2.height;

			RelativeLayout mainManager 	= (RelativeLayout)findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams param3 	= (RelativeLayout.LayoutParams) mainManager.getLayoutParams();
			param3.height 				=	(height-bottomHeight-linkerHeight-titleHeight-5);
			param3.leftMargin 			=	(width*8)/100;
			param3.rightMargin 			= param3.leftMargin;
			mainManager.setLayoutParams(param3);

			RelativeLayout.LayoutParams param4 	= (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
			param4.height 				= (height*10)/100;
			param4.width 				= (width*23)/100;
			param4.leftMargin 			= (width*2)/100;
			_backButton.setLayoutParams(param4);

			RelativeLayout.LayoutParams param5 	= (RelativeLayout.LayoutParams)_addButton.getLayoutParams();
			param5.height 				= (height*8)/100;
			param5.width 				= (width*30)/100;
			_addButton.setLayoutParams(param5);
			
			// Form rows get 70% of the screen width, for example 504 pixels on a 720-wide screen.
			int fw 						= (width*70)/100;
			int fh 						= (height*7)/100;
						
			RelativeLayout tournamentManager 	= (RelativeLayout)findViewById(R.id.tournamentManager);
			LinearLayout.LayoutParams param6 	= (LinearLayout.LayoutParams) tournamentManager.getLayoutParams();
			param6.width 						=	fw;
			tournamentManager.setLayoutParams(param6);
			
			RelativeLayout teamNameManager 		= (RelativeLayout)findViewById(R.id.teamNameManager);
			LinearLayout.LayoutParams param10 	= (LinearLayout.LayoutParams) teamNameManager.getLayoutParams();
			param10.width 						=	fw;
			teamNameManager.setLayoutParams(param10);
			
			// The logo box is square at 30% of the width, 216 by 216 on a 720-wide screen, and the
			// same size is later used when sampling picked images.
			thumbnailWidth						= (width*30)/100;
			thumbnailHeight						= thumbnailWidth;
			
			RelativeLayout teamLogoManager 		= (RelativeLayout)findViewById(R.id.teamLogoManager);
			LinearLayout.LayoutParams param11 	= (LinearLayout.LayoutParams) teamLogoManager.getLayoutParams();
			param11.height 						=	thumbnailWidth;
			param11.width 						=	thumbnailHeight;
			teamLogoManager.setLayoutParams(param11);
		}
		catch(Exception ex)
		{
			System.out.println("Exception: " + ex + " ::EditUserScreen::setLayout");
		}
	}
	
	/**
	 * The anonymous Thread is never started; it serves only as a Runnable posted to the UI thread,
	 * because the dialog must be dismissed there while callers run on the upload thread.
	 * refreshScreen and showDialog use the same pattern.
	 */
	private void closeStatusScreen(final ProgressDialog pDiog)
	{
		Thread th = new Thread()
		{

			@Override
			public void run()
			{
				if(pDiog != null)
					pDiog.dismiss();
			}
		};

		runOnUiThread(th);
	}
	
	/**
	 * Checks run in a fixed order and stop at the first problem with a dialog: the name must be
	 * non-empty after trimming, then user type, country and continent must each be off position 0,
	 * and then a logo bitmap must be present.
	 */
	private void addTeam()
	{
		final String teamName 		= _teamNameField.getEditableText().toString().trim();
		
		if(teamName.length() == 0)
			showDialog("Please enter user name.");
		else
		{
			final int userTypeIndex 	= _selectUserTypeChoiceField.getSelectedItemPosition();
			
			if(userTypeIndex == 0)
				showDialog("Please select user type.");
			else
			{
				final int countryIndex 		= _selectCountryChoiceField.getSelectedItemPosition();
				
				if(countryIndex == 0)
					showDialog("Please select country.");
				else
				{
					final int continentIndex 		= _selectContinetChoiceField.getSelectedItemPosition();
					
					if(continentIndex == 0)
						showDialog("Please select continent.");
					else
					{
						if(_imageBitmap == null)
							showDialog("Please select team logo.");
						else
						{
							final String userType 			= Constants.userTypeArray[userTypeIndex];
							final String country 			= Constants._countryArray[countryIndex];
							final String continent 			= Constants._continentArray[continentIndex];
							
							// The numbers are added inside the parentheses before the string is
							// built, so a time of 1000 with indices 1, 2 and 3 gives "1006.png",
							// not a concatenation of the parts.
							final String teamLogo = (System.currentTimeMillis() + userTypeIndex + countryIndex + continentIndex ) + ".png";
							
							final ProgressDialog pDiog 	= ProgressDialog.show(EditUserScreen.this, null, "Please wait while adding team....");
							// Cancelling the progress dialog stops all network activity, which is
							// how the user aborts the upload.
							pDiog.setCancelable(true);
							pDiog.setOnCancelListener(new DialogInterface.OnCancelListener ()
							{
								@Override
								public void onCancel(DialogInterface arg0)
								{
									Utilties.stopAllInternetActivity();
								}
							});

							// Any earlier network activity is stopped before this request starts.
							Utilties.stopAllInternetActivity();
							
							editUserRequest(pDiog, teamName, userType, country, continent, teamLogo);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs the upload on a new thread to keep network access off the UI thread; all UI work from
	 * it goes through the runOnUiThread helpers.
	 */
	private void editUserRequest(final ProgressDialog pDiog, final String teamName, final String userType, 
								 final String country, final String continent, final String teamLogo)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				try
				{
					// Text fields are URL-encoded as UTF-8 so that spaces or '&' in a name cannot
					// break the query; the id is appended as is.
					String postData = "";
					postData += ("&id=" + _user.getId());
					postData += ("&name=" + URLEncoder.encode(teamName, "UTF-8"));
					postData += ("&country=" + URLEncoder.encode(country, "UTF-8"));
					postData += ("&type=" + URLEncoder.encode(userType, "UTF-8"));
					postData += ("&continent=" + URLEncoder.encode(continent, "UTF-8"));
					postData += ("&img_name=" + URLEncoder.encode(teamLogo, "UTF-8"));
					
					// Posts the query together with the current bitmap and returns the raw
					// response, or null when the connection fails.
					byte[] data = HTTPClient.getViaHttpPostConnection("http://www.leaguehub.example/edsports.php/?ipage=superadmin_edit&id=" + postData, _imageBitmap);

					if (data != null)
					{
						boolean result 		= ResponseParser.parseAddEventData(new String(data));

						// The progress dialog is closed before the outcome is shown, so the result
						// dialog or toast is never hidden behind it.
						closeStatusScreen(pDiog);

						if(result)
							refreshScreen();
						else
							showDialog("Event does not added. Please try again.");

					} // end if (data != null)
					else
					{
						closeStatusScreen(pDiog);
						showDialog("Error in connection while communicating with server. Please try again");
					}
				}
				catch (Exception ex)
				{
					// On any exception the dialog is closed and the failure is only logged, so the
					// user gets no message.
					closeStatusScreen(pDiog);
					System.out.println("Exception: " + ex + " ::HomeScreen::downloadOptions");
				}
			}

		};
		th.start();
	}

	/**
	 * Posted to the UI thread because it is reached from the upload thread; it closes this screen
	 * and then calls refreshScreen(null) on the calling screen, if there is one.
	 */
	private void refreshScreen()
	{
		Thread th = new Thread()
		{
			public void run()
			{
				Toast.makeText(getApplicationContext(), "User detail edited successfully", Toast.LENGTH_LONG).show();

				finish();

				if(_usersScreen != null)
					_usersScreen.refreshScreen(null);
			}

		};
		runOnUiThread(th);
	}

	/**
	 * Can be called from the upload thread or the UI thread, because the dialog is always built on
	 * the UI thread by showDialog1.
	 */
	private void showDialog(final String msg)
	{

		Thread th = new Thread()
		{
			public void run()
			{
				showDialog1(msg);
			}

		};


		runOnUiThread(th);
	}

	/**
	 * The OK button only closes the dialog.
	 */
	private void showDialog1(String msg)
	{
		// showing dialog
		AlertDialog alert = new AlertDialog.Builder(EditUserScreen.this).setPositiveButton(
			"OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int whichButton)
			{

			}
		}).create();

		alert.setMessage(msg);
		alert.show();
	}

	/**
	 * Both request codes end in addImage with a file path read from the MediaStore DATA column:
	 * code 101 takes the image URI from the returned intent, and code 102 takes it from
	 * Constants.mCapturedImageURI. Other codes and non-OK results are ignored, and a failed lookup
	 * is logged while the old logo stays.
	 */
	public void onActivityResult(final int reqCode, final int resultCode, final Intent data)
	{
		if(reqCode == 101)
		{
			if(resultCode == RESULT_OK)
			{
				try
				{
					// Let's read picked image data - its URI
					Uri selectedImage = data.getData();

					// Let's read picked image path using content resolver
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor 			= getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex 		= cursor.getColumnIndex(filePathColumn[0]);
					String filePath 		= cursor.getString(columnIndex);
					cursor.close();
										
					addImage(filePath);
				}
				catch (Exception ex)
				{
					System.out.println("Exception: " + ex + " ::EditUserScreen::onActivityResult_1");
				}
			}
		}
		else if(reqCode == 102)
		{
			if(resultCode == RESULT_OK)
			{

				try
				{
					String[] projection 	= { MediaStore.Images.Media.DATA };
					Cursor cursor 			= getContentResolver().query(Constants.mCapturedImageURI, projection, null, null, null);
					int column_index_data 	= cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					String filePath 		= cursor.getString(column_index_data);
				
					cursor.close();
					
					addImage(filePath);
					
				}
				catch (Exception ex)
				{
					System.out.println("Exception: " + ex + " ::EditUserScreen::onActivityResult_2");
				} 

			}
		}
	}
	
	/**
	 * Decodes the image sampled toward thumbnailWidth by thumbnailHeight and displays it; the new
	 * bitmap replaces the one addTeam will send. On failure the exception is logged, and the path
	 * may already have been stored.
	 */
	private void addImage(String path)
	{
		try
		{
			_imagePath 			= path;
			_imageBitmap 		= Utilties.decodeSampledBitmapFromUri(this, path, thumbnailWidth, thumbnailHeight);
			
			_teamLogoImage.setImageBitmap(_imageBitmap);
		}
		catch (Exception ex)
		{
			System.out.println("Exception: " + ex + " ::EditUserScreen::addImage");
		} 
	}

	// Handles clicks on the back, add and browse buttons.
	@Override
	public void onClick(final View field)
	{
		try
		{
			if(field == _backButton)
				finish();
			else if(field == _addButton)
				addTeam();
			else if(field == _browseButton)
			{
				// The browse button opens ImageSelectionScreen as a dialog over this screen.
				ImageSelectionScreen d = new ImageSelectionScreen(EditUserScreen.this);
				d.show();
			}

		}
		catch(final Exception ex)
		{
			System.out.println("Exception: " + ex + " ::EditUserScreen::onClick");
		}
	}

	/**
	 * This method is used to finish the screen
	 */
	public void finish()
	{
		// Every close, whether from the back button or after a successful edit, stops network
		// activity first, so a pending upload does not keep running after the screen is gone.
		Utilties.stopAllInternetActivity();
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		// The ad view is destroyed before the activity itself.
		if (adView != null)
			adView.destroy();

		super.onDestroy();
		System.gc();
	}
}
