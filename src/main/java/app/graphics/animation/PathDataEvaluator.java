package app.graphics.animation;

import android.animation.TypeEvaluator;
import android.support.v4.graphics.PathParser;

/**
 * Morphs one path's nodes into another's; the two must be able to morph (PathParser.canMorph).
 */
public class PathDataEvaluator implements TypeEvaluator<PathParser.PathDataNode[]> {
    private PathParser.PathDataNode[] nodes;

    @Override
    public PathParser.PathDataNode[] evaluate(float fraction, PathParser.PathDataNode[] from, PathParser.PathDataNode[] to) {
        if (nodes == null || !PathParser.canMorph(nodes, from)) {
            nodes = PathParser.deepCopyNodes(from);
        }
        for (int i = 0; i < from.length; i++) {
            nodes[i].interpolatePathDataNode(from[i], to[i], fraction);
        }
        return nodes;
    }
}
