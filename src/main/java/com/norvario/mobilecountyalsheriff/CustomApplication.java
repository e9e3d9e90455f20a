/*
 * Process-wide holder for the loaded warrant list and a flag for whether loading has finished,
 * shared by every component that reaches the Application object.
 */
package com.norvario.mobilecountyalsheriff;

import android.app.Application;

import java.util.ArrayList;

public class CustomApplication extends Application{

	public ArrayList<Warrant> warrantArrayList;
	public boolean finishedLoading = false;
	
	public CustomApplication(){
		warrantArrayList = new ArrayList<Warrant>();
	}
	
	public void setGlobalWarrants(ArrayList<Warrant> arrayList){
		warrantArrayList = arrayList;
	}
	
	public ArrayList<Warrant> getGlobalWarrants(){
		return warrantArrayList;
	}
	
	public boolean getFinishedLoading(){
		return finishedLoading;
	}
	
	public void setFinishedLoading(boolean b){
		finishedLoading = b;
	}
}
