/*
 * Supplies one list row per tournament, reusing row views through a holder and filling each with
 * text fields, an optional rounded logo loaded by Picasso, and three tap actions. The adapter
 * reads the vector handed over by the owning screen without copying it, so counts and rows reflect
 * whatever that vector holds when the list asks. Edit and delete taps are sent back to the hosting
 * screen only when the context is a TournamentScreen, while add-event stores the tournament in
 * shared Constants before starting the add-event screen.
 */
package com.galdevik.source;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.Vector;

final class TournamentListAdapter extends BaseAdapter{
    /**
     * Created once from the constructor's context and used for every row inflation.
     */
    private LayoutInflater mInflater;
    /**
     * Held by reference from the caller; a null vector is tolerated by getCount and getItem, which
     * then report an empty list.
     */
    private Vector<Tournament> _elements;
    private Context _mContext;
    private Typeface _font;
    
    TournamentListAdapter(Context context, Vector<Tournament> elements){
        this._mContext=context;
        this._elements=elements;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * Returns zero for a null vector so the list shows no rows instead of failing.
     */
    public int getCount() {
        return _elements!=null? _elements.size(): 0;
    }

    /**
     * Returns null for an index at or past the end, for example index 5 of a 5-element vector.
     */
    public Object getItem(int index) {
        return _elements!=null && index<_elements.size()? _elements.elementAt(index):null;
    }

    /**
     * Every row reports id 0, so ids cannot tell tournaments apart and callers must go by
     * position.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions at or beyond getCount skip all binding and hand back convertView as it was
        // given.
        if (position < this.getCount()){
            ViewHolder holder;            
            Tournament tournament= _elements.elementAt(position);
            // A new row is inflated and its child views looked up once, then cached in a
            // ViewHolder stored as the view's tag; recycled rows read that tag instead.
            if(convertView == null){
                try{
                	convertView = mInflater.inflate(R.layout.tournmentlistlayout, null);
                }catch(Exception e){}
                holder = new ViewHolder();
                holder.logoImage=(ImageView)convertView.findViewById(R.id.logoImage);
                holder.leagueLabe1=(TextView)convertView.findViewById(R.id.leagueLabe1);
                holder.teamNameLabe1=(TextView)convertView.findViewById(R.id.teamNameLabe1);
                holder.contientLabe1=(TextView)convertView.findViewById(R.id.contientLabe1);
                holder.levelLabe1=(TextView)convertView.findViewById(R.id.levelLabe1);
                holder.venuLabel=(TextView)convertView.findViewById(R.id.venuLabel);
                holder.dateLabel=(TextView)convertView.findViewById(R.id.dateLabe122);
                holder.teamParticipantsLabe1=(TextView)convertView.findViewById(R.id.teamParticipantsLabe1);
			
                holder.addEventButton=(LinearLayout)convertView.findViewById(R.id.addEventButton);
                holder.editButton=(LinearLayout)convertView.findViewById(R.id.editButton);
                holder.deleteButton=(LinearLayout)convertView.findViewById(R.id.deleteButton);
                
                // The role is compared ignoring case, and supporters get edit and delete hidden;
                // this runs only when a row is first created, so a recycled row keeps the
                // visibility set when it was built.
                String userType=Constants._logeddUser.getRole();
                if(userType.equalsIgnoreCase(Constants.USER_TYPE_Supporter)){
                	holder.editButton.setVisibility(View.GONE);
                	holder.deleteButton.setVisibility(View.GONE);
                }
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            try{
            	// A recycled row may still have a pending logo request from its earlier
            	// tournament; cancelling it and clearing the image keeps the old logo from showing
            	// on this row.
            	Picasso.with(_mContext).cancelRequest(holder.logoImage);
            	holder.logoImage.setImageDrawable(null);
            	 String url="";
                 // A null or empty thumbnail name leaves the image cleared; otherwise the name is
                 // appended to a fixed image base path.
                 if(tournament.getThumbnailURL()!=null && tournament.getThumbnailURL().length()>0){
                 	url="http://www.tourneyapp.example/tourimages/"+tournament.getThumbnailURL();
                 }
                 if(url.length()>0){
                 	// The logo is resized to 50 by 50 pixels, centre-cropped and given 30dp
                 	// rounded corners with a transparent 3dp border.
                 	RoundedTransformationBuilder builder=new RoundedTransformationBuilder().borderColor(Color.TRANSPARENT).borderWidthDp(3)
                 	.cornerRadiusDp(30).oval(false);
                 	Transformation transformation=builder.build();
                 	Picasso.with(_mContext).load(url).resize(50, 50).transform(transformation).centerCrop().into(holder.logoImage);	
                 }
            	
            	holder.leagueLabe1.setText(tournament.getLeague());
            	holder.teamNameLabe1.setText(tournament.getSprtFederationName());
            	holder.contientLabe1.setText(tournament.getContinent());
            	holder.levelLabe1.setText(tournament.getLevel());
            	// The venue line is city, state and country joined by a comma and a space.
            	holder.venuLabel.setText(tournament.getCity()+", "+tournament.getState()+", "+tournament.getCountry());
            	holder.teamParticipantsLabe1.setText(tournament.getTeamParticipants());
            	holder.dateLabel.setText(tournament.getTourDate());
            	
            	// Listeners are set on every bind, not only at creation, so a recycled row's
            	// buttons act on the tournament it now shows.
            	addEventAction(holder.addEventButton,tournament);
            	deleteAction(holder.deleteButton,tournament);
            	editAction(holder.editButton,tournament);
            }catch(Exception e){}
        }
        return convertView;
    }
    
    /**
     * Stores the tapped tournament in Constants._tournament before starting AddGameEventScreen, so
     * the value is in place when that screen starts.
     */
    private void addEventAction(LinearLayout button,final Tournament tournament){
    	button.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			try{
    				Constants._tournament=tournament;
    				Intent i=new Intent(_mContext,AddGameEventScreen.class);
    				_mContext.startActivity(i);
    			}catch(Exception e){
    				System.out.println("Exception: "+e+" ::TournamentListAdapter::deleteAction");
    			}
    		}
    	});
    }
    /**
     * Passes the tournament id to the host screen's confirmation flow; when the adapter's context
     * is any other kind of context, the tap does nothing.
     */
    private void deleteAction(LinearLayout button,final Tournament tournament){
    	button.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			try{
    				if(_mContext instanceof TournamentScreen){
        				TournamentScreen scr=(TournamentScreen)_mContext;
        				scr.deleteAction(tournament.getId());	
        			}	
    			}catch(Exception e){
    				System.out.println("Exception: "+e+" ::TournamentListAdapter::deleteAction");
    			}
    		}
    	});
    }
    /**
     * Hands the whole tournament object to TournamentScreen.editAction, under the same host-type
     * check as delete.
     */
    private void editAction(LinearLayout button,final Tournament tournament){
    	button.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			try{
    				if(_mContext instanceof TournamentScreen){
        				TournamentScreen scr=(TournamentScreen)_mContext;
        				scr.editAction(tournament);	
        			}	
    			}catch(Exception e){
    				System.out.println("Exception: "+e+" ::TournamentListAdapter::deleteAction");
    			}
    		}
    	});
    }
    /**
     * Caches the child views of one row so recycled rows avoid repeated findViewById calls; it
     * lives as the row view's tag.
     */
    class ViewHolder {
    	ImageView logoImage;
    	TextView leagueLabe1;
    	TextView teamNameLabe1;
    	TextView contientLabe1;
    	TextView levelLabe1;
    	TextView venuLabel;
    	TextView dateLabel;
    	TextView teamParticipantsLabe1; 	
    	ImageView teamOnelogoImage;
    	ImageView teamTwologoImage;
    	LinearLayout addEventButton;
    	LinearLayout editButton;
    	LinearLayout deleteButton;
    }
}
