package app.chart2;

import app.docs.DocTypeHelper;

/**
 * A concrete DocTypeHelper with no members of its own.
 */
public class TableStyleHelper extends DocTypeHelper { }
