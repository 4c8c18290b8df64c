// Stand-in for the LayaAir engine's runtime proxy: what the app hands the engine. The stand-in engine calls nothing on it.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
