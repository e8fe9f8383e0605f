/*
 * Converts between latitude/longitude and map positions with a local affine fit. For each query it
 * picks the three markers closest to the point, solves x and y as linear functions of lat and lon
 * through those three, and then evaluates that fit or inverts it. The forward conversion searches
 * for nearest markers in lat/lon space, and the inverse searches in position space. The marker
 * list is fixed at construction, and at least three markers are needed because the search reads
 * three indices.
 */
package com.renvodex.android.te2.maps.sdk;

import com.renvodex.android.te2.maps.sdk.model.LatLon;
import com.renvodex.android.te2.maps.sdk.model.PositionMarker;
import com.renvodex.te2.core.model.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LocalLinearTransformPositionStrategy {

    private final List<PositionMarker> markers;

    LocalLinearTransformPositionStrategy(List<PositionMarker> markers) {
        // Copies the caller's list so later changes to it do not alter the markers used here, and
        // wraps the copy read-only.
        this.markers = Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /**
     * this method will transform latlon to position. It uses a linear transform whose parameters are
     * computed from the nearest 3 markers, each of which contains Latitude, Longitude and a position.
     *
     * @param latlon LatLon to be converted.
     * @return Position returned.
     */
    public Position convertLatLonToPosition(LatLon latlon) {
        PositionMarker[] nm = findNearestMarkersWithDistance(latlon);
        return findPositionUsingMarkers(latlon, nm[0], nm[1], nm[2]);
    }

    /**
     * Solves x = A*lat + B*lon + E and y = C*lat + D*lon + F through the three markers. Example:
     * markers (lat 0, lon 0, x 0), (0, 1, x 2) and (1, 0, x 3) give n = -1, A = 3, B = 2 and E =
     * 0, so x = 3*lat + 2*lon reproduces all three.
     */
    private LinearParameter getParameterUsingMarkers(PositionMarker nm0, PositionMarker nm1, PositionMarker nm2) {

        double offsetX, offsetY;
        double nLat1 = nm0.getLatLon().getLat();
        double nLat2 = nm1.getLatLon().getLat();
        double nLat3 = nm2.getLatLon().getLat();
        double nLon1 = nm0.getLatLon().getLon();
        double nLon2 = nm1.getLatLon().getLon();
        double nLon3 = nm2.getLatLon().getLon();
        double nX1 = nm0.getPosition().getX();
        double nX2 = nm1.getPosition().getX();
        double nX3 = nm2.getPosition().getX();
        double nY1 = nm0.getPosition().getY();
        double nY2 = nm1.getPosition().getY();
        double nY3 = nm2.getPosition().getY();
        // n is the determinant of the markers' lat/lon triangle; it is zero when the three markers
        // are collinear in lat/lon, and then no unique fit exists.
        double n = nLat1 * (nLon2 - nLon3) + nLat2 * (nLon3 - nLon1) + nLat3 * (nLon1 - nLon2);
        double deltaX = (nX2 - nX1);
        double deltaLon = (nLon2 - nLon1);
        // On a degenerate triangle, or when the first two markers share a longitude (the B
        // coefficient below divides by that difference), every coefficient becomes zero, so
        // forward conversion returns (0, 0).
        if (n == 0 || deltaLon == 0 || n == 0 || deltaLon == 0) return LinearParameter.DEFAULT;

        // Cramer's rule gives the latitude coefficient; the longitude coefficient then follows
        // from the first two markers, x2 - x1 = A*(lat2 - lat1) + B*(lon2 - lon1).
        double da_dLat = ((nX1 * (nLon2 - nLon3) + nX2 * (nLon3 - nLon1) + nX3 * (nLon1 - nLon2)) / n);
        double da_dLon = (deltaX + da_dLat * (nLat1 - nLat2)) / deltaLon;
        double db_dLat = ((nY1 * (nLon2 - nLon3) + nY2 * (nLon3 - nLon1) + nY3 * (nLon1 - nLon2)) / n);
        double db_dLon = ((nY2 - nY1) + db_dLat * (nLat1 - nLat2)) / deltaLon;

        // The offsets make the fit pass exactly through the first marker.
        offsetX = nX1 - (da_dLat * nLat1) - (da_dLon * nLon1);
        offsetY = nY1 - (db_dLat * nLat1) - (db_dLon * nLon1);

        return new LinearParameter(da_dLat, da_dLon, db_dLat, db_dLon, offsetX, offsetY);
    }

    private Position findPositionUsingMarkers(LatLon latlon, PositionMarker nm0, PositionMarker nm1, PositionMarker nm2) {
        LinearParameter param = getParameterUsingMarkers(nm0, nm1, nm2);
        double x = param.A * latlon.getLat() + param.B * latlon.getLon() + param.E;
        double y = param.C * latlon.getLat() + param.D * latlon.getLon() + param.F;
        return new Position(x, y);
    }

    /**
     * Exposes the same three nearest markers, nearest first, copied into a fresh array.
     */
    PositionMarker[] findNearestMarkers(LatLon latlon) {
        PositionMarker[] nm = findNearestMarkersWithDistance(latlon);
        PositionMarker[] m = new PositionMarker[nm.length];
        for (int i = 0; i < nm.length; i++) {
            m[i] = nm[i];
        }

        return m;
    }

    /**
     * this method will transform position to latlon. It inverts the linear transform whose parameters are
     * computed from the nearest 3 markers, each of which contains Latitude, Longitude and a position.
     *
     * @param position Position to be converted
     * @return LatLon returned
     */
    LatLon convertPositionToLatLon(Position position) {
        // Neighbours are chosen by distance in position space, not lat/lon, because only the
        // position is known here.
        PositionMarker[] nm = findNearestMarkersWithPosition(position);
        // need to solve inverse matrix, use nearest 3 points to compute.
        return findLatLonUsingMarkers(position, nm[0], nm[1], nm[2]);
    }

    private PositionMarker[] findNearestMarkersWithDistance(LatLon latlon) {
        // scale longitude differences by cos(latitude) so they are comparable to latitude differences
        double factor = Math.cos(2F * Math.PI * latlon.getLat() / 360F);
        double[] d = new double[markers.size()];
        for (int i = 0; i < markers.size(); i++) {
            double dLat = latlon.getLat() - markers.get(i).getLatLon().getLat();
            double dLon = (latlon.getLon() - markers.get(i).getLatLon().getLon()) * factor;

            // The squared distance is enough for ranking, so no square root is taken.
            d[i] = Math.pow(dLat, 2) + Math.pow(dLon, 2);
        }

        // Keeps the three smallest distances sorted ascending; slot 3 only receives the value
        // pushed out by a shift and is never read.
        double[] nd = new double[4];
        Integer[] ni = new Integer[4];
        for (int i = 0; i < 3; i++) {
            // Each slot starts at Integer.MAX_VALUE so the first markers seen fill the empty
            // slots.
            nd[i] = Integer.MAX_VALUE;
        }
        for (int i = 0; i < markers.size(); i++) {
            for (int j = 0; j < 3; j++) {
                // Inserts into the sorted slots, and the strict > keeps an earlier marker ahead on
                // equal distance. Example: distances 5, 2, 9, 1 leave slots [1, 2, 5], with 9
                // shifted into slot 3 and dropped.
                if (nd[j] > d[i]) {
                    for (int m = 3; m > j; m--) {
                        ni[m] = ni[m - 1];
                        nd[m] = nd[m - 1];
                    }
                    ni[j] = i;
                    nd[j] = d[i];
                    break;
                }
            }
        }

        PositionMarker[] nm = new PositionMarker[3];
        for (int i = 0; i < 3; i++) {
            // The ni entries are boxed Integers; with fewer than three markers an entry stays
            // null, and unboxing it throws NullPointerException.
            nm[i] = markers.get(ni[i]);
        }

        return nm;
    }

    private LatLon findLatLonUsingMarkers(Position position, PositionMarker nm0, PositionMarker nm1, PositionMarker nm2) {
        LinearParameter param = getParameterUsingMarkers(nm0, nm1, nm2);
        // Inverts the 2x2 matrix [[A, B], [C, D]], so that lat = (D*(x - E) - B*(y - F)) / det.
        double detA = param.A * param.D - param.B * param.C;
        double x = position.getX();
        double y = position.getY();

        // A zero determinant, which includes the all-zero default parameters, falls back to the
        // nearest marker's latitude. A zero B falls back to its longitude, because lon is
        // recovered from the x equation by dividing by B.
        double lat = detA == 0 ? nm0.getLatLon().getLat() : ((param.F * param.B - y * param.B + x * param.D - param.E * param.D) / detA);
        double lon = param.B == 0 ? nm0.getLatLon().getLon() : (x - param.E - (param.A * lat)) / param.B;

        return new LatLon(lat, lon);
    }

    private PositionMarker[] findNearestMarkersWithPosition(Position position) {
        // scale y differences by a cosine factor, as for latitude/longitude
        double factor = Math.cos(2F * Math.PI * position.getX() / 360F);
        double[] d = new double[markers.size()];
        for (int i = 0; i < markers.size(); i++) {
            double dX = position.getX() - markers.get(i).getPosition().getX();
            double dY = (position.getY() - markers.get(i).getPosition().getY()) * factor;

            d[i] = Math.pow(dX, 2) + Math.pow(dY, 2);
        }
        // Uses the same three-slot insertion selection as the lat/lon search, applied to position
        // distances.
        double[] nd = new double[4];
        Integer[] ni = new Integer[4];
        for (int i = 0; i < 3; i++) {
            nd[i] = Integer.MAX_VALUE;
        }
        for (int i = 0; i < markers.size(); i++) {
            for (int j = 0; j < 3; j++) {
                if (nd[j] > d[i]) {
                    for (int m = 3; m > j; m--) {
                        ni[m] = ni[m - 1];
                        nd[m] = nd[m - 1];
                    }
                    ni[j] = i;
                    nd[j] = d[i];
                    break;
                }
            }
        }

        PositionMarker[] nm = new PositionMarker[3];
        for (int i = 0; i < 3; i++) {
            nm[i] = markers.get(ni[i]);
        }

        return nm;
    }

    private static class LinearParameter {
        /**
         * All-zero coefficients are returned for degenerate marker triples.
         */
        static final LinearParameter DEFAULT = new LinearParameter(0, 0, 0, 0, 0, 0);
        final double A, B, C, D, E, F;

        LinearParameter(double a, double b, double c, double d, double e, double f) {
            A = a;
            B = b;
            C = c;
            D = d;
            E = e;
            F = f;
        }
    }
}
