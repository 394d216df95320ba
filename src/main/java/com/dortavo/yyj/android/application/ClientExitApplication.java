/*
 * Keeps one process-wide list of open activities so that a single call can close them. addActivity
 * first drops entries that are already finishing, then appends the new one, which stops finished
 * screens from building up. exit(ac) finishes every listed activity except ac, and leaves the
 * caller to end itself.
 */
package com.dortavo.yyj.android.application;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ClientExitApplication extends MyApplication {
	private List<Activity> activityList = new LinkedList<Activity>();
	private static ClientExitApplication instance;   
	
	  private ClientExitApplication(){  
		  
	   }   
	  
	   
	   public static ClientExitApplication getInstance(){   
	    if (instance == null) {   
	        instance = new ClientExitApplication();   
	      }   
	           return instance;
	   }
	
	   public void addActivity(Activity activity) {    
	        for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
	        	if (it.next().isFinishing()) it.remove();
	        }
	        activityList.add(activity);
	    }
	    
	    public void exit(Activity ac) {   
	        for (Activity activity : activityList) {   
	        	if(ac!=activity)
	            activity.finish();   
	         }    
	    }  
}
