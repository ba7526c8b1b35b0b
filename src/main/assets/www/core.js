// core.js: the core script that MelonPlugin loadCore sends into the page.
window.lifotangCore = { loaded: true };
