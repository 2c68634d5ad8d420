/*
 * Chooses a location provider, asks it for updates and turns each location it reports into a
 * sticky LocationChangedEvent on the default EventBus. addLocationService drives the flow: it
 * reads the last known fix, registers this object as listener, then replays that fix. The chosen
 * provider and last fix are kept in mLocationProvider and mLastKnownLocation and reused when a
 * later lookup finds nothing.
 */
package com.example.convo.app;

import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class LocationServiceConfig implements LocationListener {

  private static final String TAG = LocationServiceConfig.class.getSimpleName();

  public LocationManager mLocationManager;
  SharedPreferences preferences;

  public String mLocationProvider;
  Location mLastKnownLocation;

  @Inject
  public LocationServiceConfig(LocationManager mLocationManager, SharedPreferences preferences) {
    this.mLocationManager = mLocationManager;
    this.preferences = preferences;
  }

  public void addLocationService() {
    Location location = getLastKnownLocation(mLocationManager);
    // Registration happens before the cached fix is replayed, so the listener is active even when
    // no earlier fix exists.
    requestLocationUpdates(getBestLocationProvider(mLocationManager), mLocationManager);

    if (location != null) {
      onLocationChanged(location);
    }
  }

  private String getBestLocationProvider(LocationManager locationManager) {

    // With a null manager the field is left as it was, so the previous choice is returned.
    if (locationManager != null) {
      if (checkProvider(LocationManager.NETWORK_PROVIDER)) {
        mLocationProvider = LocationManager.NETWORK_PROVIDER;
      } else {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        mLocationProvider = locationManager.getBestProvider(criteria, true);
        // If the coarse, low-power query yields no enabled provider, the query is repeated with no
        // requirements at all.
        if (!checkProvider(mLocationProvider)) {
          criteria = new Criteria();
          mLocationProvider = locationManager.getBestProvider(criteria, true);
        }
      }
    }
    return mLocationProvider;
  }

  public boolean checkProvider(String locationProvider) {
    return this.mLocationManager != null && locationProvider != null && this.mLocationManager.isProviderEnabled(locationProvider);
  }

  public Location getLastKnownLocation(LocationManager locationManager) {
    Log.d(TAG, "getLastKnownLocation() called with: locationManager = [" + locationManager + "]");
    // When no provider is found, the fix from an earlier call is returned unchanged.
    if (locationManager != null && getBestLocationProvider(locationManager) != null) {
      mLastKnownLocation = locationManager.getLastKnownLocation(getBestLocationProvider(locationManager));
    }
    Log.d(TAG, "getLastKnownLocation: " + mLastKnownLocation);
    return mLastKnownLocation;
  }

  public Location getLastKnownLocation() {
    return getLastKnownLocation(mLocationManager);
  }

  public void requestLocationUpdates(String locationProvider, LocationManager locationManager) {
    Log.d(TAG, "requestLocationUpdates() called with: locationProvider = [" + locationProvider + "], locationManager = [" + locationManager + "]");
    if (locationManager != null && (locationProvider != null)) {
      // At most once an hour, and only after moving 100 m
      locationManager.requestLocationUpdates(locationProvider, 3600000L, 100.0F, this);
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    Log.d(TAG, "onLocationChanged() called with: location = [" + location + "]");

    double latitude = location.getLatitude();
    double longitude = location.getLongitude();
    // Sticky posting keeps the latest event, so subscribers that register later still receive it.
    EventBus.getDefault().postSticky(new LocationChangedEvent(latitude, longitude));
  }

  /**
   * Inner, non-static class: each event holds a reference to the LocationServiceConfig that made
   * it.
   */
  public class LocationChangedEvent {
    public Double latitude, longitude;

    public LocationChangedEvent(Double latitude, Double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
    }

    public boolean hasCoordinates() {
      // True only when neither coordinate is exactly zero; for example (0.0, 12.5) gives false, so
      // a point on the equator or prime meridian counts as having no coordinates.
      return latitude != 0 && longitude != 0;
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    Log.d(TAG, "onStatusChanged() called with: provider = [" + provider + "], status = [" + status + "], extras = [" + extras + "]");
  }

  @Override
  public void onProviderEnabled(String provider) {
    Log.d(TAG, "onProviderEnabled() called with: provider = [" + provider + "]");
  }

  @Override
  public void onProviderDisabled(String provider) {
    Log.d(TAG, "onProviderDisabled() called with: provider = [" + provider + "]");
  }
}
