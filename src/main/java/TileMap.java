/*
 * Loads a tile map resource into arrays. The file holds a header of names opened by '$', closed by
 * '#' and ended by '^', then four size bytes, then count tile layers and count-1 blocking layers,
 * each stored row by row. The loader turns them into [layer][column][row] arrays, copies the last
 * tile layer into objectLayer and loads the tileset image named by the first header name. A
 * failure prints its stack trace and keeps whatever fields were already set.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class TileMap {

    Image mapImage; int tileWidth, tileHeight, spaceWidth, spaceHeight, layerCount, tileSize; byte[][][] mapLayer; byte[][][] blockingLayer; int[][] objectLayer;
    
    public TileMap(GameCanvas canvas) {
        tileWidth = tileHeight = spaceWidth = spaceHeight = 0; 
        tileSize = 16; 
        mapImage = null;
        layerCount = 0;
    }

    public final void loadMap(String filename) {
          try {
            int maxCounts = 0;
            StringBuffer buffer = new StringBuffer(); byte[] onebyte = new byte[1]; String[] layersName = new String[6]; 
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(filename)); 
            int flag = 0; 
            // Limits the header scan to half the byte count reported at open, so it stops even
            // without a '^'.
            maxCounts = in.available() / 2; 
            int count =0; 
            // Header: names enclosed in '$' ... '#', terminated by '^'
            for(int i=0; i<maxCounts; i++){	
                    in.read(onebyte);
                    // Order matters: '#' stores the name before the append check, and '$' sets the
                    // flag only after it, so neither marker enters a name, e.g. "$tiles#" yields
                    // "tiles". At most six names fit.
                    if (new String(onebyte).equals("^")) break; 
                    else if (new String(onebyte).equals("#")) { flag = 0; layersName[count++] = buffer.toString(); buffer = new StringBuffer(); } 
                    if (flag != 0) buffer.append(new String(onebyte)); 
                    if (new String(onebyte).equals("$")) { flag = 1; buffer = new StringBuffer(); }
            }
            
            // Only count-1 names are kept. With no names, count-1 is negative and creating the
            // array throws, which the catch prints.
            String[] layersName_ = new String[count - 1];
                for(int i=0; i<layersName_.length; i++) layersName_[i] = layersName[i];
                
            // Each size is one byte from read(), so sides range from 0 to 255 tiles.
            tileWidth = in.read(); 
            tileHeight = in.read(); 
            spaceWidth = in.read(); 
            spaceHeight = in.read(); 
            
            // All count tile layers are read, including the last one, which later fills
            // objectLayer.
            byte[][] AMObjectsLayers = new byte[count][tileHeight * tileWidth];
                for(int i=0; i < AMObjectsLayers.length; i++) in.readFully(AMObjectsLayers[i]);

            // One fewer blocking layer follows, read straight after the tile layers.
            byte[][] blockingObjectsLayers = new byte[count - 1][tileHeight * tileWidth];
               for(int i=0; i < blockingObjectsLayers.length; i++) in.readFully(blockingObjectsLayers[i]);
            
            in.close();
            mapLayer = new byte[count - 1][tileWidth][tileHeight];
            blockingLayer = new byte[count - 1][tileWidth][tileHeight];
            objectLayer = new int[tileWidth][tileHeight];
            
                for(int i=0; i < mapLayer.length; i++){
                    int tt =0;
                    for (int k=0;k < tileHeight;k++){ 
                        for (int l=0;l<tileWidth;l++){ 
                            // Row-major file order: tt = row*tileWidth + column, e.g. width 20,
                            // tile (3,2) comes from byte 43.
                            mapLayer[i][l][k] = AMObjectsLayers[i][tt++]; 
                        } 
                    }
                } 
            
            for(int i=0; i < blockingLayer.length; i++){
                int tt =0;
                for (int k=0;k < tileHeight;k++){ 
                    for (int l=0;l<tileWidth;l++){ 
                        blockingLayer[i][l][k] = blockingObjectsLayers[i][tt++]; 
                    } 
                }
            }
            
            // The last layer of the first block holds the object layout
            int tt=0;
            for (int l=0;l < tileHeight;l++){ 
                for (int c=0;c<tileWidth;c++){ 
                    // Signed bytes widen to int here, so stored values above 127 become negative.
                    objectLayer[c][l] = AMObjectsLayers[count -1][tt++]; 
                } 
            }

             this.layerCount = layersName_.length; 
                // The tileset comes from /map/<first name>.png; loadImage yields null if it is
                // missing.
                mapImage = GraphicsUtil.loadImage(new StringBuffer().append("/map/").append(layersName_[0]).append(".png").toString()); 
             // The temporary byte layers are unreachable by now, and this asks the VM to reclaim
             // them.
             System.gc();
          } catch (Exception ex) { ex.printStackTrace(); }
    }
}
