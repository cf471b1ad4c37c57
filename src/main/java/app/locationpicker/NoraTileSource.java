package app.locationpicker;

import com.bratenor.messenger.network.ApiClient;

import app.text.StringUtils;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

/**
 * Tile source served by the app's backend:
 *
 *   {base_url}/api/tiles/{z}/{x}/{y}.png
 */
public final class NoraTileSource extends OnlineTileSourceBase {
    /**
     * Zoom runs 0 to 19 with 256-pixel tiles. getTileURLString builds every URL from the API
     * client, not from the given base URLs.
     */
    public static final NoraTileSource INSTANCE = new NoraTileSource("Nora", 0, 19, 256, ".png", new String[]{""});

    public NoraTileSource(String name, int minZoom, int maxZoom, int tileSize, String extension, String[] baseUrls) {
        super(name, minZoom, maxZoom, tileSize, extension, baseUrls);
    }

    @Override
    public final String getTileURLString(final long pointAsLong) {
        // The zoom level is stored in the top bits of the tile index.
        int zoom = (int) (pointAsLong >> 58);
        // x and y must be decoded with the same codec that packed the index.
        int tx = MapTileIndex.getX(pointAsLong);
        int ty = MapTileIndex.getY(pointAsLong);
        // Read on every tile request, so a changed base URL applies to the next tile. A trailing
        // '/' is trimmed to avoid "//api/tiles".
        String base = StringUtils.trimEnd(ApiClient.INSTANCE.getBaseUrl(), '/');
        return base + "/api/tiles/" + zoom + "/" + tx + "/" + ty + ".png";
    }
}
