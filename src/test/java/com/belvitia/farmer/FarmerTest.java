/*
 * Tests the plug-in end to end by feeding console lines to the Server host and checking what it
 * prints to standard output. A local HTTP server is started once for the class and answers update
 * lookups with the static published value. Each test points the farmer.updateurl property at that
 * server before anything runs. run creates the Server lazily on its first call, keeps the enable
 * output in enabled, and waits for the scheduler's threads before it reads and clears the buffer.
 */
package com.belvitia.farmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.belvitia.farmer.main.Main;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs the plug-in in the stand-in server as the start does, from console lines.
 */
public class FarmerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	// The plug-in site's answer, from a local server that the update address points at.
	static volatile String published;
	static String site;
	Server server;
	String enabled;
	PrintStream console = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeClass
	public static void site() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only paths under /version are answered, so another path such as /gone gets a 404, which
		// the URL stream reports as FileNotFoundException.
		http.createContext("/version", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			// published is read when the request arrives, so a test that sets it before its first
			// run controls the answer.
			exchange.getResponseBody().write((published + "\n").getBytes());
			exchange.close();
		});
		http.start();
		site = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	@Before
	public void capture() {
		published = "1.0";
		// This is set before run creates the server, because the checker reads the property inside
		// its lookup task.
		System.setProperty("farmer.updateurl", site + "/version?resource=");
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void release() {
		System.setOut(console);
	}

	// Runs console lines, starting the server first, and gives what was printed since the last call.
	String run(String... lines) throws Exception {
		// On the first call the server is created and enabled. A nested call with no lines then
		// waits for the update lookup and stores the enable output in enabled, leaving out empty
		// for the lines that follow.
		if (server == null) {
			server = new Server(folder.getRoot());
			enabled = run();
		}
		for (String line : lines) {
			server.console(line);
		}
		// Tick tasks run only on tick lines; this waits for every asynchronous task started so
		// far, such as the update lookup, so that its output is captured.
		Bukkit.getScheduler().joinThreads();
		String printed = out.toString("UTF-8");
		out.reset();
		return printed;
	}

	Path config() {
		return folder.getRoot().toPath().resolve("Farmer/config.yml");
	}

	void edit(String from, String to) throws Exception {
		Files.write(config(), new String(Files.readAllBytes(config())).replace(from, to).getBytes());
	}

	// Alex goes into replant mode and breaks the crop.
	String harvest(String crop, String cost) throws Exception {
		// Toggle flips replant mode, so a second harvest turns it off again; 20 ticks is the
		// replant delay that replantAfterTheDelayTakesTheCost pins down.
		return run("Alex /farmer toggle", "Alex give " + cost + " 5", "Alex break " + crop, "tick 20", "Alex inventory");
	}

	@Test
	public void enableWritesEveryDefaultKeepingEditedValues() throws Exception {
		run();
		assertTrue(enabled.contains("Made by"));
		assertEquals(16, Files.readAllLines(config()).size());
		Files.write(config(), "Number of cost: 5\n".getBytes());
		server = new Server(folder.getRoot());
		String saved = new String(Files.readAllBytes(config()));
		assertTrue(saved.contains("Number of cost: 5") && saved.contains("Nether wart: true") && saved.contains("' ': ' '"));
	}

	@Test
	public void disablePrintsTheBannerAndSavesTheConfig() throws Exception {
		run();
		Files.delete(config());
		// stop waits for the lookup thread and then disables the plug-in; the run that follows
		// returns the disable output, since the server already exists.
		server.stop();
		assertTrue(run().startsWith("\u00a7c|===") && enabled.startsWith("\u00a7a|==="));
		assertTrue(Files.exists(config()));
	}

	@Test
	public void farmerNeedsItsPermissionsAndAnswersNoConsole() throws Exception {
		assertEquals("[to Alex] \u00a7cUsage: /farmer toggle | reload!\n", run("join Alex farmer.use", "Alex /farmer"));
		assertTrue(run("Alex /farmer toggle").contains("You do not have access"));
		assertTrue(run("join Bob", "Bob /farmer").contains("You do not have access"));
		assertEquals("", run("console /farmer toggle"));
	}

	@Test
	public void toggleSwitchesReplantMode() throws Exception {
		assertEquals("[to Alex] \u00a76Farmer \u00a7aenabled!\n", run("join Alex op", "Alex /farmer toggle"));
		assertEquals("[to Alex] \u00a76Farmer \u00a7cdisabled!\n", run("Alex /farmer toggle"));
	}

	@Test
	public void autocollectSwitchesAutocollectMode() throws Exception {
		assertEquals("[to Alex] \u00a76AutoCollect \u00a7aenabled!\n", run("join Alex op", "Alex /farmer autocollect"));
		assertEquals("[to Alex] \u00a76AutoCollect \u00a7cdisabled!\n", run("Alex /farmer autocollect"));
	}

	@Test
	public void reloadRereadsTheFile() throws Exception {
		run();
		edit("&6Farmer &aenabled!", "&aOn");
		assertEquals("[to Alex] \u00a76Farmer \u00a7econfig reloaded!!\n", run("join Alex op", "Alex /farmer reload"));
		assertEquals("[to Alex] \u00a7aOn\n", run("Alex /farmer toggle"));
	}

	@Test
	public void tabCompletesTheFirstArgument() throws Exception {
		assertEquals("[tab] [toggle]\n", run("join Alex", "Alex tab /farmer TO"));
		assertEquals("[tab] []\n", run("Alex tab /farmer toggle t"));
	}

	@Test
	public void replantAfterTheDelayTakesTheCost() throws Exception {
		// The replant is due 20 ticks after the break: after 19 ticks the block is unchanged, and
		// after one more it is CARROTS, with the carrots down from 5 to 3.
		run("join Alex op", "Alex /farmer toggle", "Alex give CARROT 5", "Alex break CARROTS");
		assertFalse(run("tick 19").contains("CARROTS"));
		assertTrue(run("tick 1", "Alex inventory").endsWith(" is now CARROTS\n[Alex's inventory] [CARROT x3]\n"));
	}

	@Test
	public void autocollectGivesTheDropsInstead() throws Exception {
		run("join Alex op", "Alex /farmer autocollect");
		String printed = harvest("NETHER_WART", "NETHER_WART");
		assertFalse(printed.contains("dropped"));
		// Autocollect puts the one drop in the inventory: 5 given plus 1 dropped, minus 2 for the
		// replant, leaves 4.
		assertTrue(printed.endsWith("[NETHER_WART x4]\n"));
	}

	@Test
	public void aDifferentPublishedVersionIsReported() throws Exception {
		published = "2.0";
		String printed = run("join Alex farmer.updatecheck", "join Bob");
		assertTrue(enabled.contains("is out of date") && printed.contains("[to Alex] \u00a7c|======\u00a7aNew update!"));
		assertFalse(printed.contains("to Bob"));
	}

	@Test
	public void aFailedLookupIsLoggedWithoutBanner() throws Exception {
		System.setProperty("farmer.updateurl", site + "/gone?resource=");
		run();
		assertEquals("[INFO] [Farmer] Cannot look for updates: java.io.FileNotFoundException: " + site + "/gone?resource=82726\n", enabled);
	}

	@Test
	public void nothingOnALegacyServerOrForASneakingOrCancelledBreak() throws Exception {
		run("join Alex op", "Alex /farmer autocollect");
		server.version = "1.12.2";
		assertTrue(harvest("WHEAT", "WHEAT_SEEDS").endsWith("[WHEAT_SEEDS x5]\n"));
		server.version = "1.16.5";
		// On 1.16.5 one break collects WHEAT x1 and the replant takes 2 of the 5 seeds; the
		// sneaking and cancelled breaks below leave this unchanged.
		String inventory = "[Alex's inventory] [WHEAT_SEEDS x3, WHEAT x1]\n";
		assertTrue(run("Alex break WHEAT", "tick 20", "Alex inventory").endsWith(inventory));
		assertTrue(run("Alex sneak on", "Alex break WHEAT", "tick 20", "Alex inventory").endsWith(inventory));
		Bukkit.getServer().getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void cancel(BlockBreakEvent event) {
				event.setCancelled(true);
			}
		}, JavaPlugin.getPlugin(Main.class));
		// The equality also shows that the host printed no drop or block change, since it skips a
		// cancelled break.
		assertEquals(inventory, run("Alex sneak off", "Alex break WHEAT", "tick 20", "Alex inventory"));
	}

	@Test
	public void noReplantWithoutTheFlagThePermissionOrTheCost() throws Exception {
		run("join Alex op");
		edit("Potato: true", "Potato: false");
		// The edit takes effect only at the reload, so this harvest still replants and takes 2 of
		// the 5 potatoes, leaving the POTATO x3 checked at the end.
		harvest("POTATOES", "POTATO");
		// Bob may toggle but lacks a further permission that the replant needs, and Alex's single
		// seed is below the 2 taken per replant.
		run("Alex /farmer reload", "join Bob farmer.use farmer.toggle", "Bob /farmer toggle", "Bob give CARROT 5", "Alex give WHEAT_SEEDS 1");
		String printed = run("Alex break POTATOES", "Bob break CARROTS", "Alex break WHEAT", "tick 20", "Alex inventory", "Bob inventory");
		assertFalse(printed.contains("is now POTATOES") || printed.contains("is now CARROTS") || printed.contains("is now WHEAT"));
		assertTrue(printed.endsWith("[POTATO x3, WHEAT_SEEDS x1]\n[Bob's inventory] [CARROT x5]\n"));
	}

	@Test
	public void autocollectDropsAtTheFeetWhenFullAndLeavesSugarCane() throws Exception {
		run("join Alex op");
		harvest("SUGAR_CANE", "SUGAR_CANE");
		run("Alex /farmer autocollect");
		String printed = run("Alex break SUGAR_CANE", "Alex inventory");
		assertTrue(printed.startsWith("[world] SUGAR_CANE x1 dropped at Alex's feet\n") && printed.endsWith("[SUGAR_CANE x1]\n"));
		// 2304 is 36 slots of 64; with sugar cane in one slot, 35 stacks of cactus fit and the
		// rest is lost, so no slot is free.
		run("Alex give CACTUS 2304");
		assertEquals(1, run("Alex break WHEAT").split("WHEAT x1 dropped at Alex's feet").length - 1);
	}
}
