{
    "about": "Stand-in for the self-ad config server's answer, in the JSON that SelfAdUtil reads",
    "first": false,
    "loadPic": "http://www.appmaker.example/selfAd/load.png",
    "loadUrl": "http://www.appmaker.example/selfAd/load.html",
    "ads": [
        {
            "title": "Daily Notes",
            "url": "http://www.appmaker.example/notes/",
            "packageName": "cn.seltelor.notes",
            "intro": "Write down what you did today",
            "adtip": "AD",
            "order": 2,
            "state": 1
        },
        {
            "title": "<b>Quick Timer</b>",
            "url": "http://www.appmaker.example/timer/?from=selfad",
            "packageName": "cn.seltelor.timer",
            "intro": "A kitchen timer that fits in your pocket",
            "adtip": "AD",
            "order": 1,
            "state": 1
        },
        {
            "title": "Help Me Choose",
            "url": "http://www.appmaker.example/picker/",
            "packageName": "cn.seltelor.helpmechoose",
            "intro": "Not shown in this app itself",
            "order": 0,
            "state": 1
        }
    ]
}
