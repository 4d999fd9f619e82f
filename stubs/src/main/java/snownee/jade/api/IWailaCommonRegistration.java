// Stand-in for Jade's IWailaCommonRegistration: the server side's providers.
package snownee.jade.api;

public interface IWailaCommonRegistration {
    /** blockOrBlockEntityClass: the provider serves blocks or block entities of that class. */
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<?> blockOrBlockEntityClass);
}
