package go.play.matchx.common.core;

import java.util.ArrayList;

/**
 * Every group that one move matched.
 */
public final class MultipleMatch extends ArrayList<Match> {
}
