package app.convert;

import pb.SourceData;

/**
 * Turns a SourceData into its ResourceData form.
 */
public interface ResourceConverter {

    ResourceData convert(SourceData sourceData);

}
