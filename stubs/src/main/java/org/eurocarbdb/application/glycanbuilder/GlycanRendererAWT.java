// Plain stand-in for the glycan library (GlycanBuilder), which no registry serves: it does no work.
package org.eurocarbdb.application.glycanbuilder;

public class GlycanRendererAWT
{
}
