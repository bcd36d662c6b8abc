// The game's start, run with hs_main bound to the engine: the engine form becomes the game form,
// the first scene loads, and the game form shows again when a load ends (a scene switch hides it).
function loadStart() {
}
function loadProgress(percent) {
}
function loadEnd() {
	hs_main.getGameForm().showDialog();
}
function updateUI(actor, type, value) {
}
hs_main.setGameForm(hs_main.getGameForm());
hs_main.setJsGameLoadEventHandler("loadStart", "loadProgress", "loadEnd");
hs_main.setJsNotifyUpdateUIEventHandler("updateUI");
hs_main.newGameLoad(0);
