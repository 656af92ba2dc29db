package com.ixdano.mapsnavigation.location.livelocation.marker.animation;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

/**
 * Interface to define an interpolation between two points.
 * Interpolation position will be between the two points passed as arguments to
 * interpolate() based on a provided float representing the percentage of the
 * animation progress.
 * <p/>
 * A linear and a spherical implementation for interpolating LatLng positions
 * are also provided.
 **/
public interface LatLngInterpolator {

    /**
     * Interpolates on a straight line from one set of lat/lng
     * coordinates to another set of lat/lng coordinates.
     */
    public static final class LinearInterpolator implements LatLngInterpolator {

        /**
         * Straight-line blend in degrees: from lat 10 to lat 20 at fraction 0.25 gives 10 + (20 -
         * 10) * 0.25 = 12.5. Fraction 0 returns the start, fraction 1 the end.
         */
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {

            // Either argument being null fails here with an exception before any arithmetic.
            Intrinsics.checkParameterIsNotNull(from, "a");
            Intrinsics.checkParameterIsNotNull(to, "b");

            double lat = (to.latitude - from.latitude) * fraction + from.latitude;
            double lng = (to.longitude - from.longitude) * fraction + from.longitude;
            return new LatLng(lat, lng);
        }
    }

    /**
     * Interpolates along the great circle between the two coordinates.
     */
    public static final class SphericalInterpolator implements LatLngInterpolator {

        /**
         * Takes radians and returns the central angle between the points in radians, from 0 to pi.
         */
        private double computeAngleBetween(double lat1, double lng1, double lat2, double lng2) {
            // Haversine's formula
            double dLat = lat1 - lat2;
            double dLng = lng1 - lng2;
            double sindLat = Math.sin(dLat / 2);
            double sindLng = Math.sin(dLng / 2);
            double a = Math.pow(sindLat, 2) + Math.cos(lat1) * Math.cos(lat2)
                    * Math.pow(sindLng, 2);
            double c = 2 * Math.asin(Math.sqrt(a));
            return c;
        }

        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {

            // Null endpoints are rejected up front rather than failing inside the trigonometry.
            Intrinsics.checkParameterIsNotNull(from, "from");
            Intrinsics.checkParameterIsNotNull(to, "to");

            double lat3;
            double lng3;
            // All trigonometry below works in radians, and the result is converted back to degrees
            // on return.
            double fromLat = Math.toRadians(from.latitude);
            double fromLng = Math.toRadians(from.longitude);
            double toLat = Math.toRadians(to.latitude);
            double toLng = Math.toRadians(to.longitude);
            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);

            // Compute interpolation coefficients
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = Math.sin(angle);
            // A sine near zero means the points coincide or are antipodal. Dividing by it would
            // blow up, so the start point is returned unchanged.
            if (sinAngle < 1E-6)
            {
                return from;
            }
            // Great-circle blend weights: at fraction 0, a = 1 and b = 0, so the result is the
            // start point.
            double a = Math.sin((1 - fraction) * angle) / sinAngle;
            double b = Math.sin(fraction * angle) / sinAngle;

            // Convert from polar to Cartesian coordinates for the
            // interpolation
            double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat
                    * Math.cos(toLng);
            double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat
                    * Math.sin(toLng);
            double z = a * Math.sin(fromLat) + b * Math.sin(toLat);

            // Convert interpolated vector back to polar
            lat3 = Math.atan2(z, Math.sqrt(x * x + y * y));
            lng3 = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(lat3), Math.toDegrees(lng3));
        }
    }

    /**
     * Function to interpolate between two LatLng instances
     * via a float fraction.
     *
     * @param fraction  Float value between 0.0 and 1.0
     *                  representing percentage between two coordinates
     * @param a         LatLng representing starting position of animation
     * @param b         Finishing position of animation
     * @return LatLng   Interpolated LatLng between a and b
     */
    public LatLng interpolate(float fraction, LatLng a, LatLng b);
}
