/*
 * Registers a single shared provider instance with Jade for drip irrigation rack blocks, both to
 * collect status data on the server and to draw it in the client tooltip.
 */
package com.brararen.tfcfertigation.client.jade;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.block.DripIrrigationRackBlock;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin(TFCFertigation.MOD_ID)
public final class DripRackJadePlugin implements IWailaPlugin
{
    /**
     * One instance serves both registrations, so the tag keys written by its server-data method
     * are the ones its tooltip method reads back.
     */
    private static final DripRackJadeProvider PROVIDER = new DripRackJadeProvider();

    @Override
    public void register(IWailaCommonRegistration registration)
    {
        registration.registerBlockDataProvider(PROVIDER, DripIrrigationRackBlock.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration)
    {
        registration.registerBlockComponent(PROVIDER, DripIrrigationRackBlock.class);
    }
}
