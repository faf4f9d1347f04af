package com.raldanor.api;

import com.raldanor.api.game.AntiBan;
import com.raldanor.api.game.Bank;
import com.raldanor.api.game.Combat;
import com.raldanor.api.game.Equipment;
import com.raldanor.api.game.Game;
import com.raldanor.api.game.GameObjects;
import com.raldanor.api.game.GraphicsObjects;
import com.raldanor.api.game.GroundItems;
import com.raldanor.api.game.Inventory;
import com.raldanor.api.game.Keyboard;
import com.raldanor.api.game.Magic;
import com.raldanor.api.game.NPCs;
import com.raldanor.api.game.Pathing;
import com.raldanor.api.game.Players;
import com.raldanor.api.game.Prayer;
import com.raldanor.api.game.Shop;
import com.raldanor.api.game.Skills;
import com.raldanor.api.game.Teleporter;
import com.raldanor.api.game.Tiles;
import com.raldanor.api.game.Tracker;
import com.raldanor.api.game.Trade;
import com.raldanor.api.game.TradingPost;
import com.raldanor.api.game.User;
import com.raldanor.api.game.Widgets;
import com.raldanor.api.server.ServerApi;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameState;
import com.raldanor.servers.delanor.api.DelanorApi;
import com.raldanor.servers.evolve.api.EvolveApi;
import com.raldanor.servers.impact.api.ImpactApi;
import com.raldanor.servers.roatpkz.api.RoatPkzApi;
import com.raldanor.servers.spawnpk.api.SpawnPkApi;

import java.util.Optional;

import app.client.ServerApis;

public final class RaldaNorApi {
    private final ScriptContext scriptContext;
    private final AntiBan antiBanApi;
    private final Bank bankApi;
    private final Game gameApi;
    private final Inventory inventoryApi;
    private final Equipment equipmentApi;
    private final GroundItems groundItemsApi;
    private final GraphicsObjects graphicsObjectsApi;
    private final GameObjects gameObjectsApi;
    private final Keyboard keyboardApi;
    private final Magic magicApi;
    private final NPCs npcsApi;
    private final Combat combatApi;
    private final Pathing pathingApi;
    private final Players playersApi;
    private final Prayer prayerApi;
    private final Shop shopApi;
    private final Skills skillsApi;
    private final Teleporter teleporterApi;
    private final Tiles tilesApi;
    private final Trade tradeApi;
    private final TradingPost tradingPostApi;
    private final Tracker trackerApi;
    private final User userApi;
    private final Widgets widgetsApi;
    private final ServerApi serverSpecificApi;
    private GameState cachedState;

    public RaldaNorApi(ScriptContext scriptContext) {
        this.scriptContext = scriptContext;
        antiBanApi = new AntiBan(scriptContext);
        bankApi = new Bank(scriptContext);
        gameApi = new Game(scriptContext);
        inventoryApi = new Inventory(scriptContext);
        equipmentApi = new Equipment(scriptContext);
        groundItemsApi = new GroundItems(scriptContext);
        graphicsObjectsApi = new GraphicsObjects(scriptContext);
        gameObjectsApi = new GameObjects(scriptContext);
        keyboardApi = new Keyboard(scriptContext);
        magicApi = new Magic(scriptContext);
        npcsApi = new NPCs(scriptContext);
        combatApi = new Combat(scriptContext);
        pathingApi = new Pathing(scriptContext);
        playersApi = new Players(scriptContext);
        prayerApi = new Prayer(scriptContext);
        shopApi = new Shop(scriptContext);
        skillsApi = new Skills(scriptContext);
        teleporterApi = new Teleporter(scriptContext);
        tilesApi = new Tiles(scriptContext);
        tradeApi = new Trade(scriptContext);
        tradingPostApi = new TradingPost(scriptContext);
        trackerApi = new Tracker(scriptContext);
        userApi = new User(scriptContext);
        widgetsApi = new Widgets(scriptContext);
        RaldaNorApi api = this;
        ScriptContext context = scriptContext;
        ServerApi serverApiImpl;
        // Pick the server-specific API; unknown servers get the generic implementation.
        switch (scriptContext.server().id()) {
            case "delanor":
                serverApiImpl = new DelanorApi(context, api);
                break;
            case "evolve":
                serverApiImpl = new EvolveApi(context, api);
                break;
            case "impact":
                serverApiImpl = new ImpactApi(context, api);
                break;
            case "roatpkz":
                serverApiImpl = new RoatPkzApi(context, api);
                break;
            case "spawnpk":
                serverApiImpl = new SpawnPkApi(context, api);
                break;
            default:
                serverApiImpl = new ServerApis.Generic(context.server(), api);
                break;
        }
        serverSpecificApi = serverApiImpl;
    }

    public final Game game() {
        return gameApi;
    }

    public final AntiBan antiBan() {
        return antiBanApi;
    }

    public final Bank bank() {
        return bankApi;
    }

    public final Inventory inventory() {
        return inventoryApi;
    }

    public final Equipment equipment() {
        return equipmentApi;
    }

    public final GroundItems groundItems() {
        return groundItemsApi;
    }

    public final GraphicsObjects graphicsObjects() {
        return graphicsObjectsApi;
    }

    public final GameObjects gameObjects() {
        return gameObjectsApi;
    }

    public final Keyboard keyboard() {
        return keyboardApi;
    }

    public final Magic magic() {
        return magicApi;
    }

    public final NPCs npcs() {
        return npcsApi;
    }

    public final Combat combat() {
        return combatApi;
    }

    public final Pathing pathing() {
        return pathingApi;
    }

    public final Players players() {
        return playersApi;
    }

    public final Prayer prayer() {
        return prayerApi;
    }

    public final Shop shop() {
        return shopApi;
    }

    public final Skills skills() {
        return skillsApi;
    }

    public final Teleporter teleporter() {
        return teleporterApi;
    }

    public final Tiles tiles() {
        return tilesApi;
    }

    public final Trade trade() {
        return tradeApi;
    }

    public final TradingPost tradingPost() {
        return tradingPostApi;
    }

    public final Tracker tracker() {
        return trackerApi;
    }

    public final User user() {
        return userApi;
    }

    public final Widgets widgets() {
        return widgetsApi;
    }

    public final ServerApi serverApi() {
        return serverSpecificApi;
    }

    public final <T extends ServerApi> Optional<T> serverApi(Class<T> type) {
        if (type.isInstance(serverSpecificApi)) {
            return Optional.of(type.cast(serverSpecificApi));
        }
        return Optional.empty();
    }

    public final ActionResult invoke(int identifier, int opcode, int param0, int param1, String option, String target) {
        return scriptContext.submit(BotAction.builder(ActionType.MENU_ACTION, target).attribute("identifier", identifier).attribute("opcode", opcode).attribute("param0", param0).attribute("param1", param1).attribute("option", option).build());
    }

    public final ScriptContext context() {
        return scriptContext;
    }

    public final GameState state() {
        if (cachedState == null) {
            cachedState = scriptContext.state();
        }
        return cachedState;
    }

    public final GameState refreshState() {
        cachedState = scriptContext.state();
        return cachedState;
    }
}
