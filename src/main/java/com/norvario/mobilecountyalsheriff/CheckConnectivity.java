/*
 * Reports whether a Wi-Fi or mobile network is connected, using the system ConnectivityManager.
 * The static check() stores its answer in a shared static field, which getStatus() returns later
 * without querying again. checkNow() computes the same answer into a local variable. It still
 * overwrites the shared static manager and info fields, but not that stored result.
 */
package com.norvario.mobilecountyalsheriff;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnectivity{
    private static ConnectivityManager connectivityManager;
    private static NetworkInfo wifiInfo, mobileInfo;
    private static boolean hasConnection = false;

    /**
     * Checks if the application has a active network connection
     * @param con application context
     * @return hasConnection
     */
    public static boolean check(Context con) {
        try
        {
            // Any exception here or below, including a null NetworkInfo for a network type the
            // device lacks, is caught and gives false.
            connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ( wifiInfo.isConnected() || mobileInfo.isConnected() )
            {
                hasConnection = true;
            }
            else
                hasConnection = false;
        }
        catch (Exception e)
        {
            hasConnection = false;
        }
        return hasConnection;
    }
    
    /**
     * Non static version of check
     */
    public boolean checkNow(Context con) {
    	// The result is kept local, so it does not change what getStatus() reports.
    	boolean uniqueHasConnection = false;
        try
        {
            connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ( wifiInfo.isConnected() || mobileInfo.isConnected() )
            {
                uniqueHasConnection = true;
            }
            else
            	uniqueHasConnection = false;
        }
        catch (Exception e)
        {
        	uniqueHasConnection = false;
        }
        return uniqueHasConnection;
    }

    /**
     * Return status of a network connection
     * @return hasConnection
     */
    public static boolean getStatus()
    {
        return hasConnection;
    }
}
