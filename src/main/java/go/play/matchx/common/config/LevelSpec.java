/*
 * Holds one level parsed by LevelManager.loadLevel; the constructor gives quotas and extras three
 * zeroed slots, which limits how many values the parser may write into them.
 */
package go.play.matchx.common.config;

import java.util.List;
import java.util.Map;

public final class LevelSpec
{
    final LevelManager owner;
    
    public int kind;
    
    public int columns;
    
    public int rowStride;
    
    public int rows;
    
    public byte[][] cells;
    
    public int mode;
    public int target;
    public int[] quotas;
    public List pieceIndices;
    public int[] extras;
    public Map pieceMap;
    
    public LevelSpec(LevelManager lm)
    {
        owner = lm;
        quotas = new int[] {0,0,0};
        extras = new int[] {0,0,0};
    }
}
